/*
 * Public fields only. Read resultcode before touching result, since nothing here ensures result is
 * set.
 */
package com.norsalia.users.beans;

/**
 * yxOrder.newOrderByYx：下单结果，成功时为新订单的 id 和编号
 */
public class KCommitResultBean {

    public String resultcode;

    public String resultdesc;

    public Result result;

    public static class Result {

        public String orderId;

        public String orderCode;
    }
}
