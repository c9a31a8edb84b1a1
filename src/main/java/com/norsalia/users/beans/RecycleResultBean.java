/*
 * Types the wrapper's payload as one page of recycle orders together with a count.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * 回收订单列表（分页）
 */
public class RecycleResultBean extends GeneralResultBean<RecycleResultBean.ResultBean> {

    public static class ResultBean {
        /** 总页数 */
        private int count;
        /**
         * Holds only the orders of the requested page, while count (total pages, not total items)
         * tells whether more pages remain.
         */
        private List<RecycleOrderBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<RecycleOrderBean> getList() {
            return list;
        }

        public void setList(List<RecycleOrderBean> list) {
            this.list = list;
        }
    }
}
