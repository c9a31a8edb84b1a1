/*
 * Wraps one page of affiliate products: ResultBean supplies the common envelope and result holds a
 * ListResult with a count and a list of TaoBaoBean rows.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * 淘宝联盟商品列表
 */
public class TaoBaoResultBean extends ResultBean {

    private ListResult result;

    public ListResult getResult() {
        return result;
    }

    public void setResult(ListResult result) {
        this.result = result;
    }

    public static class ListResult {

        /**
         * count is an int, so an absent value reads as 0; it is set separately from list and is
         * never checked against list.size().
         */
        private int count;

        private List<TaoBaoBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<TaoBaoBean> getList() {
            return list;
        }

        public void setList(List<TaoBaoBean> list) {
            this.list = list;
        }
    }
}
