/*
 * Holds the parse result of a share code with its own resultcode instead of extending ResultBean.
 * TpwdToUrlBean then gives either a product id or a search keyword.
 */
package com.norsalia.users.beans;

/**
 * readTbk.queryTpwdToUrl：淘口令解析结果
 */
public class TbwdToUrlResult {

    /**
     * A string, so a success test compares text rather than numbers.
     */
    private String resultcode;

    private TpwdToUrlBean result;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public TpwdToUrlBean getResult() {
        return result;
    }

    public void setResult(TpwdToUrlBean result) {
        this.result = result;
    }

    public static class TpwdToUrlBean {

        /** 淘宝商品id，不是商品时为空 */
        private String num_iid;

        /** 搜索关键字 */
        private String keyWord;

        /**
         * Test for null as well as empty, since the field note says the value is empty when the
         * code is not a product; keyWord is the other field to read then.
         */
        public String getNum_iid() {
            return num_iid;
        }

        public void setNum_iid(String num_iid) {
            this.num_iid = num_iid;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }
    }
}
