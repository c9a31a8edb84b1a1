/*
 * Holds only an int row type, which stays 0 until setType is called and so matches none of the
 * three listed kinds.
 */
package com.norsalia.users.beans;

/**
 * 淘宝商品详情列表的一行：1 商品信息，2 图文详情，3 猜你喜欢
 */
public class TbDetailsBean {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
