/*
 * Typed response for the promotion link request. Its payload holds two forms of the link, url and
 * mobileUrl, each a plain String with a getter and setter.
 */
package com.norsalia.users.beans;

/**
 * pdd.queryPddExtensionUrl：拼多多推广链接
 */
public class PddShareUrlBean extends GeneralResultBean<PddShareUrlBean.ResultBean> {

    public static class ResultBean {

        private String url;

        private String mobileUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMobileUrl() {
            return mobileUrl;
        }

        public void setMobileUrl(String mobileUrl) {
            this.mobileUrl = mobileUrl;
        }
    }
}
