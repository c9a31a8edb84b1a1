/*
 * Event object that stores the goods bean reference it was constructed with; receivers read the
 * quantity the sender already changed through getYxGoodsListBean.
 */
package com.norsalia.users.beans;

/**
 * 事件：购物车中减一件该商品（数量已在 bean 中，为 0 时移出购物车）
 */
public class YxMinusClickBean {

    private YxGoodsListBean yxGoodsListBean;

    public YxMinusClickBean(YxGoodsListBean yxGoodsListBean) {
        this.yxGoodsListBean = yxGoodsListBean;
    }

    public YxGoodsListBean getYxGoodsListBean() {
        return yxGoodsListBean;
    }
}
