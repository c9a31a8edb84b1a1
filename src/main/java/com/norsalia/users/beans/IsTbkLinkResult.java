/*
 * Response envelope for the clipboard popup check: a result code plus a nested flag telling
 * whether to show the search popup. It declares its own fields instead of extending
 * GeneralResultBean, so it carries no result description.
 */
package com.norsalia.users.beans;

/**
 * readTbk.queryIsTbkPopup：剪贴板内容是否弹出搜索框
 */
public class IsTbkLinkResult {

    private String resultcode;

    private ResultBean result;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /** 1 弹出 */
        private String isTbkPopup;

        public String getIsTbkPopup() {
            return isTbkPopup;
        }

        public void setIsTbkPopup(String isTbkPopup) {
            this.isTbkPopup = isTbkPopup;
        }
    }
}
