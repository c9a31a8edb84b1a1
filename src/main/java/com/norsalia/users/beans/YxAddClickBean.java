/*
 * Event that keeps one YxGoodsListBean, passed in when it is created, and only hands that
 * reference back.
 */
package com.norsalia.users.beans;

/**
 * 事件：购物车中加一件该商品（数量已在 bean 中）
 */
public class YxAddClickBean {

    private YxGoodsListBean yxGoodsListBean;

    public YxAddClickBean(YxGoodsListBean yxGoodsListBean) {
        this.yxGoodsListBean = yxGoodsListBean;
    }

    public YxGoodsListBean getYxGoodsListBean() {
        return yxGoodsListBean;
    }
}
