package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

public class NoticeDialog extends Dialog {

    public NoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public interface DialogBtnClickListener {
        void sureBtn();

        void cancelBtn();
    }
}
