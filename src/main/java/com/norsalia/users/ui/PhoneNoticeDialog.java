/*
 * NoticeDialog variant that narrows the return type of the chaining setters to PhoneNoticeDialog,
 * so chains need no cast. It also adds a string-resource overload of setSureTxt.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;

/**
 * 拨打电话的提示框
 */
public class PhoneNoticeDialog extends NoticeDialog {

    public PhoneNoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Covariant override: the parent does the work, and only the static return type changes.
     */
    @Override
    public PhoneNoticeDialog setCancelTxtColor(@StringRes int strRes, @ColorRes int colorRes) {
        super.setCancelTxtColor(strRes, colorRes);
        return this;
    }

    @Override
    public PhoneNoticeDialog setSureTxtColor(@StringRes int strRes, @ColorRes int colorRes) {
        super.setSureTxtColor(strRes, colorRes);
        return this;
    }

    /**
     * Resolves the id before setting it, so unlike setSureTxtColor, 0 is not skipped and the id
     * must exist.
     */
    public void setSureTxt(@StringRes int strRes) {
        setSureTxt(getContext().getString(strRes));
    }

    /**
     * Adds no methods. Any instance of it is also a NoticeDialog.DialogBtnClickListener for
     * setDialogBtnClick.
     */
    public interface DialogBtnClickListener extends NoticeDialog.DialogBtnClickListener {
    }
}
