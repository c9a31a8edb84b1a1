/*
 * Models the detail response for one affiliate product: the ResultBean envelope, with result
 * holding a TbGoodsDetailBean. That bean carries prices, sales, shop data, small images and two
 * BannerBean lists. It and both nested helpers implement Serializable, so the whole object graph
 * can go through Java serialization. That works only while every type it holds is Serializable
 * too.
 */
package com.norsalia.users.beans;

import java.io.Serializable;
import java.util.List;

/**
 * readTbk.queryTBKGoodDetails：淘宝联盟商品详情
 */
public class TbGoodsDetailResult extends ResultBean {

    /**
     * Null when the response has no result, so reading detail fields needs a null check first.
     */
    private TbGoodsDetailBean result;

    public TbGoodsDetailBean getResult() {
        return result;
    }

    public void setResult(TbGoodsDetailBean result) {
        this.result = result;
    }

    /**
     * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
     * class shape, and adding or removing a field makes copies serialized earlier unreadable.
     */
    public static class TbGoodsDetailBean implements Serializable {

        /**
         * Same field name as num_iid in TbwdToUrlResult.TpwdToUrlBean, where it is noted as the
         * product id.
         */
        private String num_iid;
        private String title;
        private String pict_url;
        /** 券后价 */
        private String zk_final_price;
        /** 原价 */
        private String reserve_price;
        /** 月销量 */
        private String volume;
        /** 预估返还金额 */
        private String returnPrice;
        private String shop_title;
        private String shop_dsr;
        /**
         * Kept as a plain string; nothing in this class checks its form.
         */
        private String shop_url;
        /** 1 天猫 0 淘宝 */
        private String user_type;
        /** 1 已收藏 */
        private String isCollect;
        /**
         * Each SmallImagesBean wraps its own list, so an image sits two levels down:
         * small_images.get(0).getString().get(i), and either level may be null.
         */
        private List<SmallImagesBean> small_images;
        /**
         * banner1 and banner2 share BannerBean and differ only by field name; either may be null
         * or empty when the response omits it.
         */
        private List<BannerBean> banner1;
        private List<BannerBean> banner2;

        public String getNum_iid() {
            return num_iid;
        }

        public void setNum_iid(String num_iid) {
            this.num_iid = num_iid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getReserve_price() {
            return reserve_price;
        }

        public void setReserve_price(String reserve_price) {
            this.reserve_price = reserve_price;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getReturnPrice() {
            return returnPrice;
        }

        public void setReturnPrice(String returnPrice) {
            this.returnPrice = returnPrice;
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

        public String getShop_url() {
            return shop_url;
        }

        public void setShop_url(String shop_url) {
            this.shop_url = shop_url;
        }

        /**
         * Returns "1" or "0" as text, or null when absent, so a check compares strings and must
         * decide what null means.
         */
        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        /**
         * Compare with the string "1"; any other value, null included, means not collected.
         */
        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public List<SmallImagesBean> getSmall_images() {
            return small_images;
        }

        public void setSmall_images(List<SmallImagesBean> small_images) {
            this.small_images = small_images;
        }

        public List<BannerBean> getBanner1() {
            return banner1;
        }

        public void setBanner1(List<BannerBean> banner1) {
            this.banner1 = banner1;
        }

        public List<BannerBean> getBanner2() {
            return banner2;
        }

        public void setBanner2(List<BannerBean> banner2) {
            this.banner2 = banner2;
        }
    }

    /** 商品小图：{"string":[...]} */
    public static class SmallImagesBean implements Serializable {

        /**
         * Named string to match the key in the nested shape {"string":[...]}, which is why the
         * accessor is getString().
         */
        private List<String> string;

        public List<String> getString() {
            return string;
        }

        public void setString(List<String> string) {
            this.string = string;
        }
    }

    /** 详情页的广告位 */
    public static class BannerBean implements Serializable {

        private String url;
        private String title;
        private String picture;
        /** 9 客服中心 */
        private String linkType;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        /**
         * The code is text, so a check for the customer-centre case compares with "9" rather than
         * parsing a number.
         */
        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }
    }
}
