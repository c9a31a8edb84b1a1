/*
 * Holds the payload of the pay.prePay call, typed through GeneralResultBean so that the nested
 * ResultBean is the result object. A caller reads payId to identify the payment record. It then
 * reads the signing fields for the chosen payment channel. Nothing here checks which fields are
 * filled.
 */
package com.norsalia.users.beans;

/**
 * pay.prePay：支付记录及其签名（支付宝用 sign，微信用其余字段）
 */
public class SignResult extends GeneralResultBean<SignResult.ResultBean> {

    /**
     * Every field is a String, timeStamp included, so number-like values stay as the text received
     * and any conversion is left to the reader.
     */
    public static class ResultBean {

        /**
         * Id of the payment record that the signing fields below belong to.
         */
        private String payId;

        private String sign;

        private String partnerId;

        private String prepayId;

        private String nonceStr;

        private String timeStamp;

        /**
         * Named wxPackage rather than package because package is a reserved word in Java and
         * cannot be used as a field name.
         */
        private String wxPackage;

        public String getPayId() {
            return payId;
        }

        public void setPayId(String payId) {
            this.payId = payId;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getWxPackage() {
            return wxPackage;
        }

        public void setWxPackage(String wxPackage) {
            this.wxPackage = wxPackage;
        }
    }
}
