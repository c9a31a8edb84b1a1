/*
 * Carries three final flags about the shop's business state. The constructor does not check them
 * against one another, so the flags may be set in any combination.
 */
package com.norsalia.users.event;

/**
 * 店铺信息已取得：营业状态
 */
public class OnGetShopInfoEvent {

    private final boolean isShopClosed;
    private final boolean isInBusiness;
    private final boolean isOpenPreDelivery;

    public OnGetShopInfoEvent(boolean isShopClosed, boolean isInBusiness, boolean isOpenPreDelivery) {
        this.isShopClosed = isShopClosed;
        this.isInBusiness = isInBusiness;
        this.isOpenPreDelivery = isOpenPreDelivery;
    }

    public boolean isShopClosed() {
        return isShopClosed;
    }

    public boolean isInBusiness() {
        return isInBusiness;
    }

    public boolean isOpenPreDelivery() {
        return isOpenPreDelivery;
    }
}
