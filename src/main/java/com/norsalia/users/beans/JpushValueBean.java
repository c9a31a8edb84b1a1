/*
 * Mutable pair of page type and data id read from a push payload. Both are Strings, so compare
 * type against "1", "2" or "3" as text.
 */
package com.norsalia.users.beans;

/**
 * 推送消息的跳转内容：type 页面类型，id 该页面的数据id
 */
public class JpushValueBean {

    /** 1 优选订单，2 回收订单，3 淘宝商品 */
    private String type;

    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
