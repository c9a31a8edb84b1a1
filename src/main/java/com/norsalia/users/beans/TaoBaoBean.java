/*
 * Carries one product row of the affiliate list as plain strings; TaoBaoResultBean.ListResult
 * holds a list of these.
 */
package com.norsalia.users.beans;

/**
 * 淘宝联盟商品（列表项）
 */
public class TaoBaoBean {

    /**
     * Field names keep the underscore form, so the accessors come out as getTao_id and setTao_id;
     * renaming a field renames its accessors too.
     */
    private String tao_id;
    private String tao_title;
    private String pict_url;
    /**
     * The price is kept as text, not a number, so formatting and arithmetic fall to the reader,
     * and an absent value stays null.
     */
    private String zk_final_price;
    private String shop_title;
    private String shop_dsr;

    public String getTao_id() {
        return tao_id;
    }

    public void setTao_id(String tao_id) {
        this.tao_id = tao_id;
    }

    public String getTao_title() {
        return tao_title;
    }

    public void setTao_title(String tao_title) {
        this.tao_title = tao_title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getShop_dsr() {
        return shop_dsr;
    }

    public void setShop_dsr(String shop_dsr) {
        this.shop_dsr = shop_dsr;
    }
}
