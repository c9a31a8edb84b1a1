/*
 * Event payload wrapping the goods to remove. The constructor stores the given list reference as
 * is, and the getter returns that same reference.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * 事件：从购物车删除这些商品
 */
public class DeleteShopCarGoodsBean {

    private List<YxGoodsListBean> yxGoodsListBean;

    public DeleteShopCarGoodsBean(List<YxGoodsListBean> yxGoodsListBean) {
        this.yxGoodsListBean = yxGoodsListBean;
    }

    public List<YxGoodsListBean> getYxGoodsListBean() {
        return yxGoodsListBean;
    }
}
