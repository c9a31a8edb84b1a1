/*
 * Typed response whose payload is a plain list of categories, each with its goods. GoodsBean
 * points back to its TypeBean, and both carry a client-side cart count.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * goods.queryGoodsList：店铺的商品分类
 */
public class QueryGoodsListResult extends GeneralResultBean<List<QueryGoodsListResult.TypeBean>> {

    public static class TypeBean {

        private String typeId;
        private String name;
        /**
         * The goods in this category. Each GoodsBean can link back here through parentType.
         */
        private List<GoodsBean> goodsList;
        /** 购物车中该分类的商品数 */
        private int count;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<GoodsBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsBean> goodsList) {
            this.goodsList = goodsList;
        }

        public int getCount() {
            return count;
        }

        /**
         * Changes only this total; the goods' own counts are not recomputed here.
         */
        public void setCount(int count) {
            this.count = count;
        }
    }
}
