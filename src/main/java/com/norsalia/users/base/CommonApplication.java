/*
 * Application object for the process. On start it sets Glide's view tag id once and reloads the
 * saved user key and nickname into ContactUtils. It also keeps a list of live activities, which
 * callers register through addOneActivity and unregister through removeOneActivity. The remove
 * methods close groups of those activities, finishing each match and dropping it from the list;
 * they loop over a copy so the list can shrink mid-loop.
 */
package com.norsalia.users.base;

import android.app.Activity;
import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.norsalia.users.R;
import com.norsalia.users.activitys.CommitOrderDdAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.youxuan.WYouxuanCommitAct;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.db.SPreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonApplication extends Application {

    public static boolean isDebug = true;

    public static String APP_NAME = "Norsalia";

    /**
     * Static so the guard lasts for the whole process; Glide accepts the tag id only once and only
     * before its first request, which is why it is set in onCreate.
     */
    private static boolean glideTagSet;

    /**
     * Each activity is listed at most once. finishSingleActivityByClass finishes matches but
     * leaves them here; the remove methods and removeOneActivity take them out.
     */
    private final List<Activity> activityList = new ArrayList<>();

    /** 下单流程中提交订单的页面（打开支付页后不再回到这里） */
    private static final List<Class<?>> ORDER_ACTIVITYS = Arrays.<Class<?>>asList(YouXuanCommitOrderAct.class, WYouxuanCommitAct.class, CommitOrderDdAct.class);

    @Override
    public void onCreate() {
        super.onCreate();
        // 列表里的图片控件用 setTag 记图片地址，Glide 的请求另存在自己的 tag 下（每个进程只能设一次）
        if (!glideTagSet) {
            ViewTarget.setTagId(R.id.glide_tag);
            glideTagSet = true;
        }
        // 恢复登录状态
        ContactUtils.USERKEY = (String) SPreUtils.getParam(this, "userKey", "");
        ContactUtils.NICKNAME = (String) SPreUtils.getParam(this, "nickName", "");
    }

    /** 添加Activity */
    public void addOneActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /** 移除Activity */
    public void removeOneActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** 关闭指定类的Activity */
    public void finishSingleActivityByClass(Class<?> clazz) {
        // Exact class match, so subclasses of clazz are not finished.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity.getClass().equals(clazz)) {
                activity.finish();
            }
        }
    }

    /** 判断某个类的Activity是否存在 */
    public boolean isClassExist(Class clazz) {
        for (Activity activity : activityList) {
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /** 关闭全部Activity */
    public void removeALLActivity() {
        // No classes are kept, so every listed activity is finished.
        removeALLActivityWithOutSpecial();
    }

    /** 关闭除首页外的全部Activity */
    public void removeALLActivityWithOutMain() {
        removeALLActivityWithOutSpecial(MainTabAct.class);
    }

    /** 关闭除首页和网页外的全部Activity */
    public void removeALLActivityWithWebView() {
        for (Activity activity : new ArrayList<>(activityList)) {
            // instanceof also keeps subclasses of MainTabAct, and any class whose simple name
            // contains WebView is kept.
            if (!(activity instanceof MainTabAct) && !activity.getClass().getSimpleName().contains("WebView")) {
                activity.finish();
                activityList.remove(activity);
            }
        }
    }

    /** 放弃支付时关闭下单流程的页面 */
    public void removeOrderActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (ORDER_ACTIVITYS.contains(activity.getClass())) {
                activity.finish();
                activityList.remove(activity);
            }
        }
    }

    /** 关闭除指定类外的全部Activity */
    public void removeALLActivityWithOutSpecial(Class<?>... clazzs) {
        // Exact class comparison: keeping MainTabAct does not keep a subclass of it.
        List<Class<?>> keep = Arrays.asList(clazzs);
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!keep.contains(activity.getClass())) {
                activity.finish();
                activityList.remove(activity);
            }
        }
    }
}
