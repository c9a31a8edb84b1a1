/*
 * Typed response whose payload is one int flag. An unset flag reads 0, which is not 1, so it
 * counts as not agreed.
 */
package com.norsalia.users.beans;

/**
 * orderpk.queryPickUpAgreeStatus：是否已同意到店自取协议
 */
public class PickupAgreeStatusResult extends GeneralResultBean<PickupAgreeStatusResult.AgreeStatusBean> {

    public static class AgreeStatusBean {

        /** 1 已同意 */
        private int pickUpAgreeStatus;

        public int getPickUpAgreeStatus() {
            return pickUpAgreeStatus;
        }

        public void setPickUpAgreeStatus(int pickUpAgreeStatus) {
            this.pickUpAgreeStatus = pickUpAgreeStatus;
        }
    }
}
