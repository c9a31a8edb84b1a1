/*
 * Carries cart totals worked out elsewhere, together with the beans they came from. The list is
 * kept as passed, so later changes to it show through getBeans.
 */
package com.norsalia.users.event;

import com.norsalia.users.beans.YxGoodsSaveBean;

import java.util.ArrayList;

/**
 * 事件：热卖榜的购物车合计（件数、金额、节省的金额）和其中的商品
 */
public class UpdateCartEvent {

    private int totalNum;

    /**
     * Money held as double, so a sum like 0.1 + 0.2 gives 0.30000000000000004 and needs rounding
     * before it is shown.
     */
    private double totalAmount;

    private double discountAmount;

    private ArrayList<YxGoodsSaveBean> beans;

    public UpdateCartEvent(int totalNum, double totalAmount, double discountAmount, ArrayList<YxGoodsSaveBean> beans) {
        this.totalNum = totalNum;
        this.totalAmount = totalAmount;
        this.discountAmount = discountAmount;
        this.beans = beans;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public ArrayList<YxGoodsSaveBean> getBeans() {
        return beans;
    }
}
