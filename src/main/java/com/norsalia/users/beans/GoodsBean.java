/*
 * Mutable holder for one goods item of a takeaway or market shop. It combines server fields
 * (prices, purchase limits, stock, sale window, specs) with client state: the cart count and a
 * link back to the category that lists the item. Prices, stock and the sale window are Strings,
 * while limits and counts are ints. Nested SpecBean holds one spec's name and price.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * 外卖/超市店铺的商品
 */
public class GoodsBean {

    private String goodsId;
    private String shopId;
    private String name;
    private String picture;
    private String describe;
    /**
     * Base price as a String, so parse it before doing any arithmetic.
     */
    private String price;
    /** 折扣价，空为无折扣 */
    private String discountPrice;
    /** 每单限购数量，0 为不限 */
    private int limitedNumber;
    /** 库存 */
    private String discountStock;
    /**
     * Kept as a String, like the other price fields.
     */
    private String boxPrice;
    /** 起售数量 */
    private String startSale;
    /**
     * Numeric counterpart of startSale. The two are set separately, and nothing here keeps them in
     * agreement.
     */
    private int startSaleNumber;
    /** 1 多规格 */
    private int isShow;
    /**
     * Stays null until set, so check it before iterating.
     */
    private List<SpecBean> specs;
    /** 可售星期（1 周日 … 7 周六）与时段 */
    private String saleWeek;
    /**
     * Paired with saleWeek. Both are raw Strings, and any parsing is left to callers.
     */
    private String saleHours;
    /** 购物车中的数量 */
    private int count;
    /**
     * Back reference to the category holding this item. That TypeBean keeps its own cart count, so
     * a change here may need a matching change there.
     */
    private QueryGoodsListResult.TypeBean parentType;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getLimitedNumber() {
        return limitedNumber;
    }

    public void setLimitedNumber(int limitedNumber) {
        this.limitedNumber = limitedNumber;
    }

    public String getDiscountStock() {
        return discountStock;
    }

    public void setDiscountStock(String discountStock) {
        this.discountStock = discountStock;
    }

    public String getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(String boxPrice) {
        this.boxPrice = boxPrice;
    }

    public String getStartSale() {
        return startSale;
    }

    public void setStartSale(String startSale) {
        this.startSale = startSale;
    }

    public int getStartSaleNumber() {
        return startSaleNumber;
    }

    public void setStartSaleNumber(int startSaleNumber) {
        this.startSaleNumber = startSaleNumber;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public List<SpecBean> getSpecs() {
        return specs;
    }

    public void setSpecs(List<SpecBean> specs) {
        this.specs = specs;
    }

    public String getSaleWeek() {
        return saleWeek;
    }

    public void setSaleWeek(String saleWeek) {
        this.saleWeek = saleWeek;
    }

    public String getSaleHours() {
        return saleHours;
    }

    public void setSaleHours(String saleHours) {
        this.saleHours = saleHours;
    }

    /**
     * Number of this item in the cart; starts at 0 until set.
     */
    public int getCount() {
        return count;
    }

    /**
     * Changes only this item's count. The parent category's count is not touched here.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public QueryGoodsListResult.TypeBean getParentType() {
        return parentType;
    }

    /**
     * Only stores the reference; it does not add this item to the category's goodsList.
     */
    public void setParentType(QueryGoodsListResult.TypeBean parentType) {
        this.parentType = parentType;
    }

    /** 规格 */
    public static class SpecBean {

        /**
         * Name of one spec variant.
         */
        private String name;
        /**
         * This variant's price as a String, kept apart from the item's base price.
         */
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
