/*
 * Mutable holder for one order item in a takeaway review, with plain getters and setters.
 */
package com.norsalia.users.beans;

/**
 * 外卖评价里订单的一件商品：isLike "1" 赞、"0" 踩；修改评价时原样提交
 */
public class GoodBean {

    private String detailsId;

    private String goodsName;

    /**
     * Kept as a String, so compare it with "1" or "0" as text rather than as a boolean.
     */
    private String isLike;

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
