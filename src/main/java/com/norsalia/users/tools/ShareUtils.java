/*
 * Both public overloads pass only the activity and platform on, leaving their other arguments
 * unused. They hand these to a helper that asks UMShareAPI whether the platform's app is installed
 * and shows a toast when it is not.
 */
package com.norsalia.users.tools;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟分享：小程序卡片分享到微信
 */
public class ShareUtils {

    /** 分享小程序，封面为网络图片 */
    public static void shareApplet(Activity activity, String imageUrl, String webPageUrl, String title, String path, String userName, SHARE_MEDIA platform) {
        shareApplet(activity, platform);
    }

    /** 分享小程序，封面为本地图片 */
    public static void shareApplet(Activity activity, int drawable, String webPageUrl, String title, String path, String userName, SHARE_MEDIA platform) {
        shareApplet(activity, platform);
    }

    private static void shareApplet(Activity activity, SHARE_MEDIA platform) {
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            ToastUtils.getInstance(activity).showMessage("您还没有安装微信");
        }
    }
}
