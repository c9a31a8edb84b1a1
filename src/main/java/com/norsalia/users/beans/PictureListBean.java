/*
 * Mutable single-field holder for one review picture's address.
 */
package com.norsalia.users.beans;

/**
 * 评价的一张图片的地址
 */
public class PictureListBean {

    private String picture;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
