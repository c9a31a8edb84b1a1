/*
 * Mutable event payload with the selected goods' totals as Strings and the item count as an int.
 * Each field is set by its own setter, so nothing keeps them consistent.
 */
package com.norsalia.users.beans;

/**
 * 事件：购物车选中商品的合计（价格、节省、原价、件数）
 */
public class SendPriceToShopCar {

    private String price;

    private String lessPrice;

    private String originalPrice;

    /**
     * Number of selected items; 0 until set.
     */
    private int num;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLessPrice(String lessPrice) {
        this.lessPrice = lessPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
