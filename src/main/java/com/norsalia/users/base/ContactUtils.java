/*
 * Static holder for login state, push and app ids, the last AMap location, and in-app web page
 * URLs built from a fixed H5 base.
 */
package com.norsalia.users.base;

import com.amap.api.location.AMapLocation;

/**
 * 全局常量与登录状态
 */
public class ContactUtils {

    /** 用户登录凭证，未登录时为空 */
    public static String USERKEY = "";

    public static String NICKNAME = "";

    /** 淘宝开放平台应用的 client_id */
    public static String CLIENT_ID = "";

    /** 魅族推送的 pushId */
    public static String MEIZU_PUSHID = "";

    /** 启动完成（首页已显示）后才监听剪贴板 */
    public static boolean isStartCompleted = false;

    /** 最近一次定位结果 */
    public static AMapLocation baseLocation;

    private static final String H5_URL = "http://h5.shop.example/";

    /** 在 app 内打开的网页地址 */
    public static String getWebViewWapUrl(String url) {
        // Chooses the separator by whether url already has a query: "a.html" gives
        // "a.html?appType=1&userKey=K", while "a.html?x=1" gives "a.html?x=1&appType=1&userKey=K".
        // USERKEY is read at call time.
        return url + (url.contains("?") ? "&" : "?") + "appType=1&userKey=" + USERKEY;
    }

    /** 优选规则 */
    public static String getPRulesUrl() {
        return H5_URL + "youxuan/rules.html";
    }

    /** 自取服务协议 */
    public static String getZqfwxyUrl() {
        return H5_URL + "agreement/self_pickup.html";
    }
}
