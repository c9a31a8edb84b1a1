/*
 * Pickup point confirmation built on NoticeDialog. The content has three lines: the name with an
 * optional distance, the address, and the pickup time. The sure button means submit, and the
 * cancel button means switch point.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.text.TextUtils;

import com.norsalia.users.R;

/**
 * 提交订单前确认自提点（名称、距离、地址、提货时间）：确认提交或切换自提点
 */
public class CommitOrderDialog extends NoticeDialog {

    public CommitOrderDialog(Context context, String place, String distance, String address, String pickTime) {
        super(context, R.style.CommonDialogStyle);
        setTitleStr("请确认自提点", 0);
        // With distance "350", the first line reads place（距您350米）; an empty distance leaves only
        // the place.
        setContentStr(place + (TextUtils.isEmpty(distance) ? "" : "（距您" + distance + "米）") + "\n" + address + "\n" + pickTime);
        setCancelTxt("切换自提点");
        setSureTxt("确认提交");
        setCancelTxtColor(0, R.color.color_606060);
        setSureTxtColor(0, R.color.color_ff314a);
    }

    /**
     * The listener is dereferenced on either button, so it must be non-null.
     */
    public void setListener(final OnReturnMessageListener listener) {
        setDialogBtnClick(new DialogBtnClickListener() {
            @Override
            public void sureBtn() {
                listener.onReturn();
            }

            @Override
            public void cancelBtn() {
                listener.onChange();
            }
        });
    }

    public interface OnReturnMessageListener {
        /** 确认提交 */
        void onReturn();

        /** 切换自提点 */
        void onChange();
    }
}
