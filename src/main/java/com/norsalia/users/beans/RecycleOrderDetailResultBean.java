/*
 * Typed response for a recycle order's details. Its payload extends RecycleOrderBean and adds
 * order code, times, canceller, unit price, type and address ids, and the sender's contact fields,
 * all as Strings with plain getters and setters.
 */
package com.norsalia.users.beans;

/**
 * 回收订单详情
 */
public class RecycleOrderDetailResultBean extends GeneralResultBean<RecycleOrderDetailResultBean.ResultBean> {

    public static class ResultBean extends RecycleOrderBean {
        /**
         * Readable order number, separate from any id held in RecycleOrderBean.
         */
        private String orderCode;
        /** 提交时间 */
        private String addTime;
        /** 上门时间 */
        private String selectTime;
        /** 取消方 1:用户 2:平台 */
        private String cancleOperator;
        /** 单价（元/kg） */
        private String amount;
        /**
         * Category id, a String like typeId in the recycle type list.
         */
        private String typeId;
        /**
         * Id of the pickup address. The address text itself is in sendAddress.
         */
        private String addressId;
        /**
         * Address text as sent.
         */
        private String sendAddress;
        /**
         * Sender's contact name as sent.
         */
        private String sendName;
        /**
         * Sender's contact phone as sent.
         */
        private String sendPhone;

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getSelectTime() {
            return selectTime;
        }

        public void setSelectTime(String selectTime) {
            this.selectTime = selectTime;
        }

        /**
         * Compare with "1" or "2" as Strings.
         */
        public String getCancleOperator() {
            return cancleOperator;
        }

        public void setCancleOperator(String cancleOperator) {
            this.cancleOperator = cancleOperator;
        }

        /**
         * A unit price, so a total needs the weight. For example, 2.5 per kg times 4 kg gives 10.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getSendAddress() {
            return sendAddress;
        }

        public void setSendAddress(String sendAddress) {
            this.sendAddress = sendAddress;
        }

        public String getSendName() {
            return sendName;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }

        public String getSendPhone() {
            return sendPhone;
        }

        public void setSendPhone(String sendPhone) {
            this.sendPhone = sendPhone;
        }
    }
}
