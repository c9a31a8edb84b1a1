/*
 * Generic response envelope that pairs a result code and description with a payload of type T.
 * Subclasses fix T to their own nested result type, so each response gets a typed payload.
 */
package com.norsalia.users.beans;

/**
 * 接口返回的通用结构
 */
public class GeneralResultBean<T> {

    private String resultcode;

    private String resultdesc;

    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
