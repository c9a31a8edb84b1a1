package com.norsalia.users.interfaces;

/**
 * 接口请求回调，全部在主线程
 */
public interface OkHttpListener {

    /** 请求开始 */
    void start();

    /** 请求成功（resultcode 为 0 或页面自己处理的业务码），json 为整个返回 */
    void success(String json);

    /** 接口返回失败 */
    void fail(String code, String msg);

    /** 网络连接失败 */
    void connectFail(String msg);

    /** 请求结束 */
    void end();

    /** 登录失效 */
    void logout();
}
