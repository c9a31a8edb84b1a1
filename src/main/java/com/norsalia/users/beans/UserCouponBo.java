/*
 * Represents one coupon a user holds, from the platform or from a shop. It implements
 * Serializable, so it can be passed as a single object.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

/**
 * 用户领到的优惠券（平台）或代金券（店铺）
 */
public class UserCouponBo implements Serializable {

    /** 领取记录id，下单时用 */
    private String userGetId;
    /**
     * couponId names the coupon itself and is distinct from userGetId, which names the user's
     * claim of it.
     */
    private String couponId;
    private String name;
    /**
     * amount and minPrice are strings, so testing whether an order total reaches minPrice means
     * parsing both, and null has to be handled.
     */
    private String amount;
    /** 满多少可用 */
    private String minPrice;

    public String getUserGetId() {
        return userGetId;
    }

    public void setUserGetId(String userGetId) {
        this.userGetId = userGetId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }
}
