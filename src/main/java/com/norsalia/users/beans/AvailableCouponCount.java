/*
 * Plain pair of int counts with getters and setters; as primitives, both read 0 until set.
 */
package com.norsalia.users.beans;

/**
 * runOrder.appQueryAvailableCouponCount：可用的优惠券与店铺代金券张数
 */
public class AvailableCouponCount {

    private int count;
    private int count2;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount2() {
        return count2;
    }

    public void setCount2(int count2) {
        this.count2 = count2;
    }
}
