/*
 * Share menu built on ActionSheetDialog. The constructor adds one titled sheet item per target in
 * a fixed order, two of them optional. Each item reports its own type constant to the
 * OnShareClickListener, and show displays the sheet.
 */
package com.norsalia.users.ui;

import android.app.Activity;

/**
 * 分享弹窗：微信好友、朋友圈（可选）、QQ、QQ空间，可选生成海报
 */
public class SharePopupWindow {

    /**
     * These constants are what onShareClick receives, not item positions: without the moments
     * item, QQ is the second entry but still reports 2.
     */
    public static final int WEIXIN = 0;
    public static final int WEIXIN_CIRCLE = 1;
    public static final int QQ = 2;
    public static final int QZONE = 3;
    public static final int AVATAR = 4;

    private final ActionSheetDialog dialog;

    public SharePopupWindow(Activity activity, boolean isShowTimeline, boolean isShowAvatar, final OnShareClickListener listener) {
        dialog = new ActionSheetDialog(activity).setTitle("分享到");
        add("微信好友", WEIXIN, listener);
        if (isShowTimeline) {
            add("朋友圈", WEIXIN_CIRCLE, listener);
        }
        add("QQ", QQ, listener);
        add("QQ空间", QZONE, listener);
        if (isShowAvatar) {
            add("生成海报", AVATAR, listener);
        }
    }

    private void add(String name, final int type, final OnShareClickListener listener) {
        dialog.addSheetItem(name, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The sheet position which is ignored. The type captured when the item was added
                // identifies the target, so skipped items do not shift the others.
                listener.onShareClick(type);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public interface OnShareClickListener {
        void onShareClick(int type);
    }
}
