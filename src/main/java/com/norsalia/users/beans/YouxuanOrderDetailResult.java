/*
 * Holds the parsed reply for one order's details. The outer class only names YxOrderDetailBean as
 * the payload type of GeneralResultBean. That bean carries the order's status, payment, pickup or
 * delivery details, money totals and a list of GoodsBean lines. Every value except the goods list
 * is a String, so codes and amounts arrive as text and each reader parses or compares them itself.
 * Nothing is computed here: getters return exactly what a setter or a field-filling mapper stored,
 * and unset fields stay null.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * apporder.appYxOrderDetail：优选订单详情
 */
public class YouxuanOrderDetailResult extends GeneralResultBean<YouxuanOrderDetailResult.YxOrderDetailBean> {

    /**
     * One order as the reply describes it. Code fields such as orderStatus, payWay and
     * dispatchMode hold text, so a test has to be written like "1".equals(getOrderStatus());
     * comparing the value with an int never matches.
     */
    public static class YxOrderDetailBean {

        private String orderId;

        private String orderCode;

        /** 1 待支付，2 待取货/待送达，3 已发货，4 已完成，5 已取消 */
        private String orderStatus;

        /** 剩余支付时间（秒） */
        private String payRemainTime;

        /** 1 支付宝，2 微信，3 花呗 */
        private String payWay;

        /** 1 可以评价 */
        private String isEvaluate;

        /**
         * Creation time kept as the reply gives it; no format is parsed or checked here.
         */
        private String addTime;

        private String buyerRemark;

        /** 1 送货上门，2 到自提点取货 */
        private String dispatchMode;

        private String pickupName;

        private String pickupAddress;

        /** 团长 */
        private String pinkupLeader;

        /**
         * Spelled pinkupTel like pinkupLeader. If the reply is mapped onto fields by name,
         * renaming either one changes which key fills it.
         */
        private String pinkupTel;

        private String pickupCode;

        private String selectTime;

        private String cneeName;

        private String cneeTel;

        private String cneeAddress;

        /** 商品金额 */
        private String allAmount;

        /**
         * Amounts are text, so adding or subtracting them needs parsing first, e.g. new
         * BigDecimal("12.50"); this bean never relates this field to the other totals.
         */
        private String discountTotalAmount;

        private String freight;

        /** 实付金额 */
        private String totalAmount;

        /**
         * Null until set. setGoods keeps the caller's list object itself, so later edits to that
         * list show through getGoods.
         */
        private List<GoodsBean> goods;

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
         * Returns the raw code or null; e.g. "5" is a cancelled order by the field's list.
         */
        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        /**
         * Text, so a countdown must parse it first: "90" gives 90 seconds, while null or "" makes
         * Long.parseLong throw.
         */
        public String getPayRemainTime() {
            return payRemainTime;
        }

        public void setPayRemainTime(String payRemainTime) {
            this.payRemainTime = payRemainTime;
        }

        public String getPayWay() {
            return payWay;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        /**
         * Only "1" has a stated meaning, so "1".equals(getIsEvaluate()) treats null and any other
         * value as no.
         */
        public String getIsEvaluate() {
            return isEvaluate;
        }

        public void setIsEvaluate(String isEvaluate) {
            this.isEvaluate = isEvaluate;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getBuyerRemark() {
            return buyerRemark;
        }

        public void setBuyerRemark(String buyerRemark) {
            this.buyerRemark = buyerRemark;
        }

        /**
         * No field here is cleared or checked against this code, so both the pickup fields and the
         * consignee fields may hold values whatever the mode.
         */
        public String getDispatchMode() {
            return dispatchMode;
        }

        public void setDispatchMode(String dispatchMode) {
            this.dispatchMode = dispatchMode;
        }

        public String getPickupName() {
            return pickupName;
        }

        public void setPickupName(String pickupName) {
            this.pickupName = pickupName;
        }

        public String getPickupAddress() {
            return pickupAddress;
        }

        public void setPickupAddress(String pickupAddress) {
            this.pickupAddress = pickupAddress;
        }

        public String getPinkupLeader() {
            return pinkupLeader;
        }

        public void setPinkupLeader(String pinkupLeader) {
            this.pinkupLeader = pinkupLeader;
        }

        public String getPinkupTel() {
            return pinkupTel;
        }

        public void setPinkupTel(String pinkupTel) {
            this.pinkupTel = pinkupTel;
        }

        public String getPickupCode() {
            return pickupCode;
        }

        public void setPickupCode(String pickupCode) {
            this.pickupCode = pickupCode;
        }

        public String getSelectTime() {
            return selectTime;
        }

        public void setSelectTime(String selectTime) {
            this.selectTime = selectTime;
        }

        public String getCneeName() {
            return cneeName;
        }

        public void setCneeName(String cneeName) {
            this.cneeName = cneeName;
        }

        public String getCneeTel() {
            return cneeTel;
        }

        public void setCneeTel(String cneeTel) {
            this.cneeTel = cneeTel;
        }

        public String getCneeAddress() {
            return cneeAddress;
        }

        public void setCneeAddress(String cneeAddress) {
            this.cneeAddress = cneeAddress;
        }

        public String getAllAmount() {
            return allAmount;
        }

        public void setAllAmount(String allAmount) {
            this.allAmount = allAmount;
        }

        public String getDiscountTotalAmount() {
            return discountTotalAmount;
        }

        public void setDiscountTotalAmount(String discountTotalAmount) {
            this.discountTotalAmount = discountTotalAmount;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * One ordered line. Price, quantity and goodsAmount are all text, and nothing checks that
         * goodsAmount equals price times quantity (e.g. "3.50" times "2" against "7.00").
         */
        public static class GoodsBean {

            private String goodsPicture;

            private String goodsName;

            private String spec;

            private String price;

            private String quantity;

            private String goodsAmount;

            public String getGoodsPicture() {
                return goodsPicture;
            }

            public void setGoodsPicture(String goodsPicture) {
                this.goodsPicture = goodsPicture;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getGoodsAmount() {
                return goodsAmount;
            }

            public void setGoodsAmount(String goodsAmount) {
                this.goodsAmount = goodsAmount;
            }
        }
    }
}
