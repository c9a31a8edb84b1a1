/*
 * One row of the recycle order list as parsed from JSON. Every field is a String, so status and
 * isFree must be compared with string codes such as "3" or "1", not with numbers.
 */
package com.norsalia.users.beans;

/**
 * 回收订单列表的一项
 */
public class RecycleOrderBean {

    private String orderId;
    /** 订单状态 1:待上门 2:上门中 3:已完成 4:已取消 */
    private String status;
    /** 1：免费赠送 */
    private String isFree;
    /** 回收分类 */
    private String typeName;
    /** 重量区间 */
    private String weight;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Only the string "1" carries the meaning given in the field comment; other values are passed
     * through unchanged.
     */
    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
