/*
 * Keeps one ToastUtils on the application context and one live Toast. getInstance rebuilds the
 * instance only when the application context differs. showMessage cancels the previous toast
 * before showing the next, so quick messages replace each other instead of queueing.
 */
package com.norsalia.users.tools;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * 全局唯一的 Toast，后一条消息替换前一条
 */
public class ToastUtils {

    private static ToastUtils instance;

    private final Context context;

    private Toast toast;

    private ToastUtils(Context context) {
        // The application context is stored so the singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static ToastUtils getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ToastUtils(context);
        }
        return instance;
    }

    public void showMessage(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showMessage(@StringRes int msg) {
        showMessage(context.getString(msg));
    }
}
