/*
 * Wraps the purchase-link response: ResultBean supplies the envelope and result holds a UrlBean
 * with one url string.
 */
package com.norsalia.users.beans;

/**
 * readTbk.queryHighCommissionChain：高佣购买链接
 */
public class TbkUrlResultBean extends ResultBean {

    private UrlBean result;

    public UrlBean getResult() {
        return result;
    }

    public void setResult(UrlBean result) {
        this.result = result;
    }

    public static class UrlBean {

        /**
         * Null when the response carries no link, so check it before opening or copying it.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
