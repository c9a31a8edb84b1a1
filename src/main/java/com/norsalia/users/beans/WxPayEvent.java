/*
 * Carries one integer WeChat Pay result code, fixed at construction since there is no setter.
 */
package com.norsalia.users.beans;

/**
 * 微信支付结果：0 成功，-2 用户取消，-4 失败
 */
public class WxPayEvent {

    private int code;

    public WxPayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
