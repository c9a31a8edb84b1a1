/*
 * Wraps the list of usable coupons; the list stays null until set, so callers should check before
 * iterating.
 */
package com.norsalia.users.beans;

import java.util.ArrayList;

/**
 * runOrder.appQueryAvailableCouponList：可用的券
 */
public class AvailableCouponList {

    private ArrayList<UserCouponBo> list;

    public ArrayList<UserCouponBo> getList() {
        return list;
    }

    public void setList(ArrayList<UserCouponBo> list) {
        this.list = list;
    }
}
