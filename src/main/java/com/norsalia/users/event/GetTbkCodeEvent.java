/*
 * Two strings, the requesting page and the code, set only by the constructor and exposed through
 * getters, with no setters.
 */
package com.norsalia.users.event;

/**
 * 淘宝授权页拿到授权码后通知发起授权的页面
 */
public class GetTbkCodeEvent {

    /** 发起授权的页面 */
    private String act;

    /** 授权码 */
    private String words;

    public GetTbkCodeEvent(String act, String words) {
        this.act = act;
        this.words = words;
    }

    public String getAct() {
        return act;
    }

    public String getWords() {
        return words;
    }
}
