/*
 * Typed response for one market category: a list of goods plus an optional goods id to scroll to.
 * Nothing here checks that this id appears in the list.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * goods.queryMarketGoodsList：超市店铺一个分类的商品
 */
public class QueryMarketGoodsListResult extends GeneralResultBean<QueryMarketGoodsListResult.GoodsListResultBean> {

    public static class GoodsListResultBean {

        private List<GoodsBean> list;
        /** 要定位到的商品 */
        private String goodId;

        public List<GoodsBean> getList() {
            return list;
        }

        public void setList(List<GoodsBean> list) {
            this.list = list;
        }

        public String getGoodId() {
            return goodId;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }
    }
}
