/*
 * Holds the delivery-shop reply. ResultBean is GeneralResultBean's payload and holds a ShopInfo,
 * the category list and the flash-sale goods. ShopInfo and Type sit directly in YxShopBean, not
 * inside ResultBean, so they are named YxShopBean.ShopInfo and YxShopBean.Type. Type extends the
 * shared category bean with one local flag.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * home.queryYxDispatchHome：优选配送店铺（店铺信息、分类、秒杀商品）
 */
public class YxShopBean extends GeneralResultBean<YxShopBean.ResultBean> {

    public static class ResultBean {

        private ShopInfo shopInfo;

        private List<Type> typeList;

        /**
         * Same YxGoodsListBean type as list and cart items, so equality by goodsId carries across
         * between them.
         */
        private List<YxGoodsListBean> actGoodsList;

        public ShopInfo getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShopInfo shopInfo) {
            this.shopInfo = shopInfo;
        }

        public List<Type> getTypeList() {
            return typeList;
        }

        public void setTypeList(List<Type> typeList) {
            this.typeList = typeList;
        }

        public List<YxGoodsListBean> getActGoodsList() {
            return actGoodsList;
        }

        public void setActGoodsList(List<YxGoodsListBean> actGoodsList) {
            this.actGoodsList = actGoodsList;
        }
    }

    public static class ShopInfo {

        private String shopName;

        private String shopPicture;

        /**
         * Counts and times are text, parsed by whoever uses them.
         */
        private String orderCount;

        private String deliveryTime;

        /** 配送费、运费规则（"公里,费用;公里,费用"）、距离 */
        private String freight;

        /**
         * In the format given on freight, "3,5;10,8" splits on ';' into "3,5" and "10,8", then on
         * ',' into distance and fee. No splitting happens in this class.
         */
        private String freightRule;

        private String distance;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopPicture() {
            return shopPicture;
        }

        public void setShopPicture(String shopPicture) {
            this.shopPicture = shopPicture;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getFreightRule() {
            return freightRule;
        }

        public void setFreightRule(String freightRule) {
            this.freightRule = freightRule;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }

    /** 分类（typeId "-1" 为限时秒杀） */
    public static class Type extends MainTypeResultBean.ResultBean.ListBean {

        /**
         * Local state, false on creation. Nothing here keeps only one Type selected, so callers
         * clear the others themselves.
         */
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
