/*
 * Payload of a search reply, given as GeneralResultBean's type: two goods lists and an int total,
 * each set on its own.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * home.allHomeSearch：oneList 为搜到的商品（一页，count 为总数），没有搜到时 twoList 为推荐的商品
 */
public class YxSearchBean extends GeneralResultBean<YxSearchBean.ResultBean> {

    public static class ResultBean {

        private List<YxGoodsListBean> oneList;

        private List<YxGoodsListBean> twoList;

        /**
         * An int, so it is 0 when the reply omits it while the lists stay null; an empty result
         * can therefore show count 0 with oneList null.
         */
        private int count;

        public List<YxGoodsListBean> getOneList() {
            return oneList;
        }

        public void setOneList(List<YxGoodsListBean> oneList) {
            this.oneList = oneList;
        }

        public List<YxGoodsListBean> getTwoList() {
            return twoList;
        }

        public void setTwoList(List<YxGoodsListBean> twoList) {
            this.twoList = twoList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
