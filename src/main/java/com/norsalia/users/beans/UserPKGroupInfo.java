/*
 * Exposes only a public resultcode string field, with no accessors.
 */
package com.norsalia.users.beans;

/**
 * 拼团信息查询结果：只用到返回码
 */
public class UserPKGroupInfo {

    public String resultcode;
}
