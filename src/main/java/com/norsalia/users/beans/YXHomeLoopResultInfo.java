/*
 * Wraps the rotating messages for the home page: ResultBean is a ListResult of ListBean items,
 * each holding a single words string.
 */
package com.norsalia.users.beans;

/**
 * home.queryYxHomeLoopInfo：优选首页轮播的消息
 */
public class YXHomeLoopResultInfo extends GeneralResultBean<YXHomeLoopResultInfo.ResultBean> {

    public static class ResultBean extends ListResult<ResultBean.ListBean> {

        public static class ListBean {

            private String words;

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }
        }
    }
}
