/*
 * Builds a loading dialog in the common dialog style whose only content is a spinning ProgressBar;
 * the caller shows and dismisses it.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.norsalia.users.R;

/**
 * 加载中对话框
 */
public class LoadingUtils {

    public static Dialog LoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
        dialog.setContentView(new ProgressBar(context));
        // The back key can cancel it, but a touch outside cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
