/*
 * Typed response for the recycle categories. The payload holds a list of types, each with an id, a
 * name, a unit price and the weight ranges offered. The price is a String, and the weights are
 * label Strings.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * 回收物品分类
 */
public class RecycleTypeResultBean extends GeneralResultBean<RecycleTypeResultBean.ResultBean> {

    public static class ResultBean {
        /**
         * Stays null until set, so check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String typeId;
            private String name;
            /** 单价（元/kg） */
            private String amount;
            /** 可选的重量区间 */
            private List<String> weights;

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

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            /**
             * Returned as sent: label Strings, not numbers.
             */
            public List<String> getWeights() {
                return weights;
            }

            public void setWeights(List<String> weights) {
                this.weights = weights;
            }
        }
    }
}
