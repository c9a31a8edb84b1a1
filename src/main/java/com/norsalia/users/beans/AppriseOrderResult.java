/*
 * Response wrapper whose result payload holds an order's delivery type code, a time string and a
 * description.
 */
package com.norsalia.users.beans;

/**
 * commect.queryCommentByOrderId：外卖订单的配送方式（"1" 闪电跑腿、"2" 商家配送、"3" 到店自取、"4" 到店消费）和时间
 */
public class AppriseOrderResult extends GeneralResultBean<AppriseOrderResult.AppriceResultBean> {

    public static class AppriceResultBean {

        /**
         * Compared as a string code such as "1" to "4", not as a number.
         */
        private String deliveryType;

        private String time;

        private String resultdesc;

        public String getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(String deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getResultdesc() {
            return resultdesc;
        }
    }
}
