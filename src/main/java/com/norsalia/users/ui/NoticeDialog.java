/*
 * Confirm dialog with an optional title, a content text, and a left cancel and right confirm
 * button. The constructor inflates the layout, routes both buttons to onClick, and centres the
 * window at three quarters of the screen width. The setters then change texts, colours and button
 * visibility. A click on either button dismisses the dialog and then, if a DialogBtnClickListener
 * has been set, calls sureBtn for the right button or cancelBtn for the left.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsalia.users.R;

/**
 * 通用提示框：标题、内容、左（取消）右（确定）两个按钮
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {

    private TextView titleTv;
    private TextView contentTv;
    private TextView cancelTv;
    private TextView sureTv;
    private View btnDivider;

    /**
     * Optional; while it is null, the buttons only dismiss the dialog.
     */
    private DialogBtnClickListener dialogBtnClick;

    public NoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        View v = getLayoutInflater().inflate(R.layout.dialog_custom_dialog, null);
        titleTv = (TextView) v.findViewById(R.id.dialog_title_tv);
        contentTv = (TextView) v.findViewById(R.id.dialog_content_tv);
        cancelTv = (TextView) v.findViewById(R.id.cancel_tv);
        sureTv = (TextView) v.findViewById(R.id.sure_tv);
        btnDivider = v.findViewById(R.id.dialog_btn_fg);
        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        // The title stays hidden until setTitleStr receives a non-empty text.
        titleTv.setVisibility(View.GONE);
        setContentView(v);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = window.getAttributes();
        // On a 1080-pixel-wide screen this gives 810 pixels; the cast truncates any fraction.
        p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        // A touch outside does not close the dialog, but the back key still cancels it because
        // setCancelable is left at the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    /** 按钮文字与颜色，文字为0时隐藏该按钮，颜色为0时用默认颜色 */
    public void setBtnTv(@StringRes int leftStr, @ColorRes int leftColor, @StringRes int rightStr, @ColorRes int rightColor) {
        setTextAndColor(cancelTv, leftStr, leftColor);
        setTextAndColor(sureTv, rightStr, rightColor);
        // Visibility follows the text ids, so passing 0 for one side hides that button even if it
        // was given text earlier.
        setBtnVisiable(leftStr != 0, rightStr != 0);
    }

    /**
     * The String and SpannableString overloads do the same work; the spannable one keeps the
     * text's styling.
     */
    public void setTitleContent(String title, @ColorRes int titleColor, String content, @ColorRes int contentColor) {
        setTitleStr(title, titleColor);
        contentTv.setText(content);
        setColor(contentTv, contentColor);
    }

    public void setTitleContent(String title, @ColorRes int titleColor, SpannableString content, @ColorRes int contentColor) {
        setTitleStr(title, titleColor);
        contentTv.setText(content);
        setColor(contentTv, contentColor);
    }

    public void setTitleStr(String title, @ColorRes int titleColor) {
        titleTv.setText(title);
        // TextUtils.isEmpty treats null as empty, so a null or empty title hides the title view.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        setColor(titleTv, titleColor);
    }

    public void setTitleStr(@StringRes int title, @ColorRes int titleColor) {
        // Unlike setBtnTv, 0 is not read as "unset" here: the id is resolved by getString, so it
        // must exist.
        setTitleStr(getContext().getString(title), titleColor);
    }

    public void setContentStr(CharSequence content) {
        contentTv.setText(content);
    }

    public void setContentStr(@StringRes int content, @ColorRes int contentColor) {
        contentTv.setText(content);
        setColor(contentTv, contentColor);
    }

    public void setSpanContentStr(SpannableString content) {
        contentTv.setText(content);
    }

    /** 内容的对齐方式 */
    public void setGravity(int gravity) {
        contentTv.setGravity(gravity);
    }

    public void setBtnVisiable(boolean isShowLeft, boolean isShowRight) {
        cancelTv.setVisibility(isShowLeft ? View.VISIBLE : View.GONE);
        sureTv.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
        // The divider between the buttons is shown only when both buttons are visible.
        btnDivider.setVisibility(isShowLeft && isShowRight ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns this so calls can be chained. A text id of 0 keeps the current text.
     */
    public NoticeDialog setCancelTxtColor(@StringRes int strRes, @ColorRes int colorRes) {
        setTextAndColor(cancelTv, strRes, colorRes);
        return this;
    }

    public NoticeDialog setSureTxtColor(@StringRes int strRes, @ColorRes int colorRes) {
        setTextAndColor(sureTv, strRes, colorRes);
        return this;
    }

    public void setSureTxt(String sure) {
        sureTv.setText(sure);
    }

    public void setCancelTxt(String cancel) {
        cancelTv.setText(cancel);
    }

    public void setDialogBtnClick(DialogBtnClickListener dialogBtnClick) {
        this.dialogBtnClick = dialogBtnClick;
    }

    private void setTextAndColor(TextView tv, @StringRes int strRes, @ColorRes int colorRes) {
        // An id of 0 leaves the text already in the view.
        if (strRes != 0) {
            tv.setText(strRes);
        }
        setColor(tv, colorRes);
    }

    private void setColor(TextView tv, @ColorRes int colorRes) {
        // An id of 0 keeps the view's current colour. Otherwise ContextCompat resolves the colour
        // resource against the dialog's context.
        if (colorRes != 0) {
            tv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed for either button, even when no listener is set.
        dismiss();
        if (dialogBtnClick == null) {
            return;
        }
        // Any view other than sureTv counts as cancel. In this class only cancelTv and sureTv
        // register this listener.
        if (v == sureTv) {
            dialogBtnClick.sureBtn();
        } else {
            dialogBtnClick.cancelBtn();
        }
    }

    public interface DialogBtnClickListener {
        void sureBtn();

        void cancelBtn();
    }
}
