/*
 * Static helpers for click throttling, network state, unit conversion, image loading through
 * Glide, dialing, photo picking, web navigation, app detection, bottom sheets and runtime
 * permissions. Three static fields hold state for the whole process: fastClick shares one
 * timestamp across all buttons, and requestPermission parks its listener until the page forwards
 * onRequestPermissionsResult to onPermissionsResult. Because only one listener is held, a second
 * permission request made before the first is answered replaces the first listener. The remaining
 * methods are stateless wrappers around platform or library calls.
 */
package com.norsalia.users.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.norsalia.users.interfaces.PermissionListener;
import com.norsalia.users.ui.ActionSheetDialog;
import com.norsalia.users.ui.SharePopupWindow;
import com.norsalia.users.ui.ShareTcPopupWindow;
import com.norsalia.users.beans.SheetItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class Tools {

    /**
     * One timestamp for the whole app, so a tap on any button throttles taps on every other
     * button.
     */
    private static long lastClickTime;

    private static CountDownTimer countDownTimer;

    private static PermissionListener permissionListener;

    /** 防止重复点击：两次点击间隔超过0.5秒才返回 true */
    public static boolean fastClick() {
        // elapsedRealtime does not jump when the wall clock is changed, so the interval stays
        // valid.
        long time = SystemClock.elapsedRealtime();
        // A rejected tap does not move lastClickTime: taps at 1000 ms, 1300 ms and 1600 ms give
        // true, false, true, because 1600 is measured from 1000.
        if (time - lastClickTime < 500) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /** 取消倒计时 */
    public static void cancelCountDown() {
        // Clearing the field makes a second call a no-op.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public static boolean isContainChinese(String str) {
        // Matches the basic CJK ideograph range; find() returns true if any single character falls
        // in it, e.g. "abc中" gives true.
        return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /** 网络状态：-1 无网络，0 移动网络，1 WIFI */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, both give -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than WIFI, not only mobile data, returns 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 设备标识 */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Spanned getHtmlStr(String html) {
        // A null string becomes empty text instead of failing.
        return Html.fromHtml(html == null ? "" : html);
    }

    public static void loadImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImg(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    /** 圆形图片 */
    public static void loadRoundImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** 圆角图片 */
    public static void loadImgWithRoundCorners(Context context, String url, ImageView imageView, int radius) {
        // Glide's RoundedCorners rejects a non-positive radius, so 0 or less is raised to 1.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(radius, 1)))).into(imageView);
    }

    public static void loadGifDrawable(Context context, int resId, ImageView imageView) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; NEW_TASK lets a
        // non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 从相册多选照片（可拍照），最多 maxNum 张，压缩后在 onActivityResult(PictureConfig.CHOOSE_REQUEST) 中返回 */
    public static void chooseMutiPhotoWithTakeIconAndMaxNum(Activity activity, int maxNum) {
        // The activity must handle onActivityResult with PictureConfig.CHOOSE_REQUEST to get the
        // chosen images.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).maxSelectNum(maxNum)
                .isCamera(true).compress(true).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** 高德网页导航，from/to 为 "经度,纬度" */
    public static void wapNavigation(Context context, String from, String fromName, String to, String toName) {
        // Coordinates go into the query as given, while the place names are URL-encoded; mode is
        // walking.
        Uri uri = Uri.parse("https://uri.amap.com/navigation?from=" + from + "," + Uri.encode(fromName)
                + "&to=" + to + "," + Uri.encode(toName) + "&mode=walk&callnative=1");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static boolean isWeixinAvilible(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isPddAvilible(Context context) {
        return isAppInstalled(context, "com.xunmeng.pinduoduo");
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which
            // becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 底部选择框 */
    public static void showActionSheet(Activity activity, String title, ActionSheetDialog.OnSheetItemClickListener listener, SheetItemBean... sheetItems) {
        // Items are added in argument order and all share one listener; with no items the sheet
        // shows only its title.
        ActionSheetDialog dialog = new ActionSheetDialog(activity).setTitle(title);
        for (SheetItemBean item : sheetItems) {
            dialog.addSheetItem(item.getName(), listener);
        }
        dialog.show();
    }

    /** 分享弹窗 */
    public static void showActionSheet(Activity activity, boolean isShowTimeline, boolean isShowAvatar, SharePopupWindow.OnShareClickListener listener) {
        new SharePopupWindow(activity, isShowTimeline, isShowAvatar, listener).show();
    }

    /** 同城分享弹窗 */
    public static void showTcActionSheet(Activity activity, boolean isShowAvatar, boolean isShowTimeline, ShareTcPopupWindow.OnShareClickListener listener) {
        // Takes isShowAvatar before isShowTimeline, the reverse of showActionSheet, and passes
        // them on in timeline-then-avatar order.
        new ShareTcPopupWindow(activity, isShowTimeline, isShowAvatar, listener).show();
    }

    /** 请求权限：已有的直接回调，否则向系统申请，用户答复后由 onPermissionsResult 回调 */
    public static void requestPermission(Activity activity, PermissionListener listener, String... permissions) {
        // Only permissions not yet granted are requested; an empty permissions list calls
        // onGranted at once.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            // The listener waits in a static field until onPermissionsResult; the request code is
            // always 1.
            permissionListener = listener;
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), 1);
        }
    }

    /** 权限申请的结果（页面的 onRequestPermissionsResult 转来）：全部允许回调 onGranted，否则 onDenied */
    public static void onPermissionsResult(String[] permissions, int[] grantResults) {
        // Taken and cleared first, so a listener fires at most once and results with no pending
        // request are ignored.
        PermissionListener listener = permissionListener;
        permissionListener = null;
        if (listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Relies on grantResults being index-aligned with permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty grantResults array, which the platform delivers when the request is
        // interrupted, calls onDenied with an empty list.
        if (grantResults.length > 0 && denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
