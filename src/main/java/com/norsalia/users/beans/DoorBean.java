/*
 * Types the generic result wrapper's payload as a nested holder whose only field is the orderId
 * the server returns for the booking.
 */
package com.norsalia.users.beans;

/**
 * 提交上门回收预约的结果
 */
public class DoorBean extends GeneralResultBean<DoorBean.ResultBean> {

    public static class ResultBean {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
