/*
 * Typed response for a pending payment. Its payload holds the remaining time, the total and the
 * shop name, all as Strings.
 */
package com.norsalia.users.beans;

/**
 * apporder.gotoPay：待支付订单的金额和剩余支付时间
 */
public class RemainTimeResult extends GeneralResultBean<RemainTimeResult.RemainTimeBean> {

    public static class RemainTimeBean {

        /** 剩余支付时间（秒） */
        private String remainPayTime;

        private String totalAmount;

        private String shopName;

        /**
         * Seconds as a String. Parse it for a countdown; for example, "905" is 15 min 5 s.
         */
        public String getRemainPayTime() {
            return remainPayTime;
        }

        public void setRemainPayTime(String remainPayTime) {
            this.remainPayTime = remainPayTime;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
    }
}
