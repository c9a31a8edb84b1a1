/*
 * Shows a centered, fixed-width dialog offering to exchange one member red-packet coupon for a
 * shop red-packet coupon. Its price and description texts are filled from the two constructor
 * strings. The layout is inflated and bound by ButterKnife before any text is set. The close and
 * confirm taps call an optional listener and then dismiss the dialog.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsalia.users.R;

public class CouponDialog extends Dialog {

    private LayoutInflater mInflater;

    /**
     * Optional; when null the buttons still dismiss the dialog.
     */
    private DialogBtnClickListener dialogBtnClick;
    @BindView(R.id.close_iv)
    ImageView close_iv;
    @BindView(R.id.before_price)
    TextView before_price;
    @BindView(R.id.after_price)
    TextView after_price;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.sure_tv)
    TextView sure_tv;
    @BindView(R.id.dialog_title_tv)
    TextView dialogTitleTv;
    @BindView(R.id.ll_title)
    RelativeLayout llTitle;

    /**
     * getPriceCondition is shown as the after price and beforePrice as the before price, each with
     * 元 appended as given, so a null argument appears as "null元".
     */
    public CouponDialog(@NonNull Context context, String getPriceCondition,  String beforePrice, @StyleRes int themeResId) {
        super(context, themeResId);
        init(getPriceCondition, beforePrice);
    }

    private void init(String getPriceCondition,  String beforePrice) {
        mInflater = LayoutInflater.from(getContext());
        View v = mInflater.inflate(R.layout.dialog_coupon_dialog, null);
        // Binding must come before the field accesses below, since it is what fills before_price,
        // after_price and the other annotated fields.
        ButterKnife.bind(this, v);

        setContentView(v);
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        Display d = window.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // The cast truncates, e.g. a 1080 px wide display gives 756 px.
        p.width = (int) (d.getWidth() * 0.7);    //宽度为屏幕的70%
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);     //设置生效

        // Outside taps are ignored; the back key can still cancel, and that path does not reach
        // the listener, since only the buttons call it.
        setCanceledOnTouchOutside(false);

        before_price.setText(beforePrice + "元");
        after_price.setText(getPriceCondition + "元");
        dialogTitleTv.setText("兑换店铺红包");
        // With beforePrice "10" and getPriceCondition "15" this reads 将一张10元会员红包券兑换为15元店铺红包券.
        tv_desc.setText("将一张"+beforePrice+"元会员红包券兑换为"+getPriceCondition+"元店铺红包券");
    }

    public void setDialogBtnClick(DialogBtnClickListener dialogBtnClick) {
        this.dialogBtnClick = dialogBtnClick;
    }

    @OnClick({R.id.close_iv, R.id.sure_tv})
    public void onViewClicked(View view) {
        // The listener runs before dismiss, so it sees the dialog still showing; any other view id
        // does nothing.
        switch (view.getId()) {
            case R.id.close_iv:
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
