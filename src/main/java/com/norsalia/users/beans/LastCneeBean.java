/*
 * Maps only the result's cneeTel, through public fields, with no result code.
 */
package com.norsalia.users.beans;

/**
 * orderpk.queryLastCnee：上次下单的联系人
 */
public class LastCneeBean {

    public CneeBean result;

    public static class CneeBean {
        public String cneeTel;
    }
}
