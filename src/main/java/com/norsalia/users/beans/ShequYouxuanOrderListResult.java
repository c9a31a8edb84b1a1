/*
 * Typed response for one page of orders of a given type. The payload reuses ListResult, so the
 * list and count come from there. Each order is a mutable holder of Strings covering ids, status,
 * dispatch mode, review flag, pickup point name, goods summary, amount, pickup code and pickup
 * coordinates. Status, mode and review flag are numeric codes kept as text, so compare them as
 * Strings.
 */
package com.norsalia.users.beans;

/**
 * apporder.appYxOrderList：某类型的优选订单（一页），count 为总页数
 */
public class ShequYouxuanOrderListResult extends GeneralResultBean<ShequYouxuanOrderListResult.ResultBean> {

    public static class ResultBean extends ListResult<ResultBean.YouXuanOrderBean> {

        public static class YouXuanOrderBean {

            /**
             * Internal order id, separate from orderCode.
             */
            private String orderId;

            private String orderCode;

            /** 1 待支付，2 待取货/待送达，3 已发货，4 已完成，5 已取消 */
            private String orderStatus;

            /** 1 送货上门，2 到自提点取货 */
            private String dispatchMode;

            /** 1 可以评价 */
            private String isEvaluate;

            /** 自提点名称 */
            private String shopName;

            /**
             * Number of goods in the order, as a String.
             */
            private String goodsCount;

            /**
             * Name of the first item only, which can be shown with goodsCount as a summary, for
             * example "Milk and 2 more".
             */
            private String firstGoodsName;

            /**
             * Order total as a String; parse it before doing any arithmetic.
             */
            private String totalAmount;

            /**
             * Code shown when collecting from a pickup point. It matters when dispatchMode is "2".
             */
            private String pickupCode;

            /**
             * Pickup point longitude as a String; parse it to a double before using it on a map.
             */
            private String pickupLongitude;

            /**
             * Pickup point latitude as a String, paired with pickupLongitude.
             */
            private String pickupLatitude;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            /**
             * Raw status code. Compare it with "1" to "5" as text, for example
             * "4".equals(getOrderStatus()) for a completed order.
             */
            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            /**
             * Compare with "1" or "2" as text to choose between showing the delivery details and
             * the pickup details.
             */
            public String getDispatchMode() {
                return dispatchMode;
            }

            public void setDispatchMode(String dispatchMode) {
                this.dispatchMode = dispatchMode;
            }

            public String getIsEvaluate() {
                return isEvaluate;
            }

            public void setIsEvaluate(String isEvaluate) {
                this.isEvaluate = isEvaluate;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getGoodsCount() {
                return goodsCount;
            }

            public void setGoodsCount(String goodsCount) {
                this.goodsCount = goodsCount;
            }

            public String getFirstGoodsName() {
                return firstGoodsName;
            }

            public void setFirstGoodsName(String firstGoodsName) {
                this.firstGoodsName = firstGoodsName;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getPickupCode() {
                return pickupCode;
            }

            public void setPickupCode(String pickupCode) {
                this.pickupCode = pickupCode;
            }

            public String getPickupLongitude() {
                return pickupLongitude;
            }

            public void setPickupLongitude(String pickupLongitude) {
                this.pickupLongitude = pickupLongitude;
            }

            public String getPickupLatitude() {
                return pickupLatitude;
            }

            public void setPickupLatitude(String pickupLatitude) {
                this.pickupLatitude = pickupLatitude;
            }
        }
    }
}
