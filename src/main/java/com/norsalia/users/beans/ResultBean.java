/*
 * Holds just a code and a description, with setters. Unlike GeneralResultBean it has no payload,
 * and it is a separate top-level class from the nested ResultBean types elsewhere.
 */
package com.norsalia.users.beans;

/**
 * 只关心返回码的接口结果
 */
public class ResultBean {

    private String resultcode;

    private String resultdesc;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getResultdesc() {
        return resultdesc;
    }

    public void setResultdesc(String resultdesc) {
        this.resultdesc = resultdesc;
    }
}
