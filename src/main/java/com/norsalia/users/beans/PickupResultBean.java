/*
 * Typed response whose payload carries only the delivery time as a raw String; no parsing happens
 * here.
 */
package com.norsalia.users.beans;

/**
 * goods.yxPickupInfo：优选配送的送达时间
 */
public class PickupResultBean extends GeneralResultBean<PickupResultBean.ResultBean> {

    public static class ResultBean {

        private String canDeliveryTime;

        public String getCanDeliveryTime() {
            return canDeliveryTime;
        }

        public void setCanDeliveryTime(String canDeliveryTime) {
            this.canDeliveryTime = canDeliveryTime;
        }
    }
}
