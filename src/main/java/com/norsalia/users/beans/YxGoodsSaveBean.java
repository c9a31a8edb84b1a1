/*
 * One row of the local cart table. DbTools writes these fields into a row keyed by goodsId plus
 * goodsType, and read turns each row back into a new instance.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

/**
 * 优选购物车中保存的商品（商品id、数量、价格），goodsType 0 自提购物车，1 配送购物车
 */
public class YxGoodsSaveBean implements Serializable {

    private String goodsId;

    private String num;

    /**
     * Spelled goodsPirce here, but DbTools stores it in the table column named goodsPrice.
     */
    private String goodsPirce;

    private String goodsOriginalPrice;

    /**
     * Forms the table key together with goodsId, so one goods may appear once in each cart type.
     */
    private int goodsType;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGoodsPirce() {
        return goodsPirce;
    }

    public void setGoodsPirce(String goodsPirce) {
        this.goodsPirce = goodsPirce;
    }

    public String getGoodsOriginalPrice() {
        return goodsOriginalPrice;
    }

    public void setGoodsOriginalPrice(String goodsOriginalPrice) {
        this.goodsOriginalPrice = goodsOriginalPrice;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }
}
