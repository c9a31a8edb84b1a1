/*
 * Holds just the new order's orderId as a string, which stays null if the response carries none.
 */
package com.norsalia.users.beans;

/**
 * order.newOrderByWm：新建的外卖/自取订单
 */
public class WaimaiOrderBean {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
