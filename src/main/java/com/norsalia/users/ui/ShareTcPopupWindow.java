/*
 * SharePopupWindow with the same items and behaviour; only the listener type is its own.
 */
package com.norsalia.users.ui;

import android.app.Activity;

/**
 * 同城信息的分享弹窗
 */
public class ShareTcPopupWindow extends SharePopupWindow {

    /**
     * Inside this class, OnShareClickListener names the nested subtype, so this constructor
     * accepts only that subtype.
     */
    public ShareTcPopupWindow(Activity activity, boolean isShowTimeline, boolean isShowAvatar, OnShareClickListener listener) {
        super(activity, isShowTimeline, isShowAvatar, listener);
    }

    public interface OnShareClickListener extends SharePopupWindow.OnShareClickListener {
    }
}
