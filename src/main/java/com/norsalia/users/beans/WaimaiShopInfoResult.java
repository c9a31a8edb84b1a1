/*
 * Describes one delivery or supermarket shop, wrapped by GeneralResultBean as its result. Every
 * flag is a string. The shop's open state comes from several fields read together: shopStatus for
 * taking orders, isInBusiness for business hours and isOpenPreDelivery for advance orders. The
 * new-user and discount fields are passed through as received.
 */
package com.norsalia.users.beans;

/**
 * shop.queryWaimaiShopInfo：外卖/超市店铺信息
 */
public class WaimaiShopInfoResult extends GeneralResultBean<WaimaiShopInfoResult.WaimaiShopInfoBean> {

    public static class WaimaiShopInfoBean {

        private String shopId;
        private String shopName;
        private String logo;
        /** 起送价 */
        private String startPrice;
        /** 1 营业中，0 暂停接单 */
        private String shopStatus;
        /** 1 在营业时间内 */
        private String isInBusiness;
        /** 1 可预订 */
        private String isOpenPreDelivery;
        /**
         * These five fields are raw strings with no conversion or checks in this class, so their
         * meaning rests with the code that reads them.
         */
        private String isNewUser;
        private String newUserActivityRule;
        private String hasActivityForNewUser;
        private String actChance;
        private String isMultiDiscount;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        /**
         * The minimum order amount is text, so comparing a cart total with it requires parsing,
         * and a null value needs a chosen default.
         */
        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        /**
         * Returns "1" or "0" per the field note; since it is text, compare strings, and note that
         * null matches neither.
         */
        public String getShopStatus() {
            return shopStatus;
        }

        public void setShopStatus(String shopStatus) {
            this.shopStatus = shopStatus;
        }

        /**
         * Independent of shopStatus: a shop can have shopStatus "1" while isInBusiness is not "1",
         * so both need checking before ordering now.
         */
        public String getIsInBusiness() {
            return isInBusiness;
        }

        public void setIsInBusiness(String isInBusiness) {
            this.isInBusiness = isInBusiness;
        }

        public String getIsOpenPreDelivery() {
            return isOpenPreDelivery;
        }

        public void setIsOpenPreDelivery(String isOpenPreDelivery) {
            this.isOpenPreDelivery = isOpenPreDelivery;
        }

        public String getIsNewUser() {
            return isNewUser;
        }

        public void setIsNewUser(String isNewUser) {
            this.isNewUser = isNewUser;
        }

        public String getNewUserActivityRule() {
            return newUserActivityRule;
        }

        public void setNewUserActivityRule(String newUserActivityRule) {
            this.newUserActivityRule = newUserActivityRule;
        }

        public String getHasActivityForNewUser() {
            return hasActivityForNewUser;
        }

        public void setHasActivityForNewUser(String hasActivityForNewUser) {
            this.hasActivityForNewUser = hasActivityForNewUser;
        }

        public String getActChance() {
            return actChance;
        }

        public void setActChance(String actChance) {
            this.actChance = actChance;
        }

        public String getIsMultiDiscount() {
            return isMultiDiscount;
        }

        public void setIsMultiDiscount(String isMultiDiscount) {
            this.isMultiDiscount = isMultiDiscount;
        }
    }
}
