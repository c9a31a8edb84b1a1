/*
 * Carries one product's review for submission, with all four values held as strings.
 */
package com.norsalia.users.beans;

/**
 * 提交的一件商品的评价：星级、内容、图片（"url,url,"）
 */
public class YouXuanCommentGoodsBean {

    private String goodsId;

    /**
     * A star count such as 4 is held as the string "4".
     */
    private String score;

    private String content;

    /**
     * Two images give "a,b,"; Java's String.split(",") drops the trailing empty piece, but a
     * splitter that keeps empty pieces yields a blank third entry.
     */
    private String picture;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
