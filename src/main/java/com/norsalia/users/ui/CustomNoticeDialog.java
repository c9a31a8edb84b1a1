/*
 * Shows a centered notice dialog, 70% of the screen wide, with an optional title, a content text
 * and up to two buttons, each hidden when given empty text. Callers construct it, then set the
 * title, content, button texts, colours and a listener. Every setter writes to views bound in
 * init, which both constructors call. Tapping either button calls the listener, if any, and then
 * dismisses the dialog.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsalia.users.R;

public class CustomNoticeDialog extends Dialog {

    private LayoutInflater mInflater;

    /**
     * Typed as NoticeDialog's listener, so the DialogBtnClickListener nested in this class is a
     * different type and cannot be passed to setDialogBtnClick.
     */
    private NoticeDialog.DialogBtnClickListener dialogBtnClick;

    @BindView(R.id.dialog_title_tv)
    TextView dialogTitleTv;
    @BindView(R.id.dialog_content_tv)
    TextView dialogContentTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.sure_tv)
    TextView sureTv;
    @BindView(R.id.dialog_btn_fg)
    ImageView dialogBtnFg;

    /**
     * Takes Gravity constants such as Gravity.CENTER or Gravity.LEFT and affects only the content
     * text.
     */
    public void setContentGravity(int gravity){
        dialogContentTv.setGravity(gravity);
    }

    public CustomNoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Uses the platform default dialog theme; the other constructor takes an explicit style.
     */
    public CustomNoticeDialog(@NonNull final Context context) {
        super(context);
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        View v = mInflater.inflate(R.layout.dialog_custom_dialog, null);
        ButterKnife.bind(this, v);

        setContentView(v);
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        Display d = window.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // The cast truncates, e.g. a 720 px wide display gives 504 px.
        p.width = (int) (d.getWidth() * 0.7);    //宽度为屏幕的70%
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);     //设置生效

        // Outside taps are ignored; the back key can still cancel, which does not reach the
        // listener.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Both arguments are colour values, not resource ids, because setTextColor takes the colour
     * itself.
     */
    public void setBtnColor(int cancelColor, int sureColor){
        cancelTv.setTextColor(cancelColor);
        sureTv.setTextColor(sureColor);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument picks this version, which only
     * drives the custom title view, and null or empty hides it with GONE so it takes no space.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            dialogTitleTv.setText(title);
            dialogTitleTv.setVisibility(View.VISIBLE);
        } else {
            dialogTitleTv.setVisibility(View.GONE);
        }
    }

    /**
     * Each button is handled on its own: empty text hides it, e.g. setBtnText(null, "OK") leaves
     * only the sure button visible.
     */
    public void setBtnText(String cancel, String sure) {
        if (TextUtils.isEmpty(cancel)) {
            cancelTv.setVisibility(View.GONE);
        } else  {
            cancelTv.setText(cancel);
            cancelTv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(sure)) {
            sureTv.setVisibility(View.GONE);
        } else  {
            sureTv.setText(sure);
            sureTv.setVisibility(View.VISIBLE);
        }
    }

    public void setContent(String content) {
        dialogContentTv.setText(content);
    }

    public void setDialogBtnClick(NoticeDialog.DialogBtnClickListener dialogBtnClick) {
        this.dialogBtnClick = dialogBtnClick;
    }

    @OnClick({R.id.cancel_tv, R.id.sure_tv})
    public void onViewClicked(View view) {
        // The listener runs first, then dismiss; ids other than the two buttons are ignored.
        switch (view.getId()) {
            case R.id.cancel_tv:
                if (dialogBtnClick != null)
                    dialogBtnClick.cancelBtn();
                dismiss();
                break;
            case R.id.sure_tv:
                if (dialogBtnClick != null)
                    dialogBtnClick.sureBtn();
                dismiss();
                break;
        }
    }


    public interface DialogBtnClickListener {
        void sureBtn();

        void cancelBtn();
    }
}
