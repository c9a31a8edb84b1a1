/*
 * Holds only a public result code, read directly with no accessors.
 */
package com.norsalia.users.beans;

/**
 * 只看返回码的操作结果（commect.updatePComment 等）
 */
public class DelOrderBean {

    public String resultcode;
}
