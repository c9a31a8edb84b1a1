/*
 * Holds the home-screen reply. ResultBean is the payload type given to GeneralResultBean and
 * gathers the first-level categories, one flash-sale activity with its goods, and a pickup point.
 * OneType adds no members to MainTypeResultBean.ResultBean.ListBean, so it carries exactly that
 * class's fields. Activity goods reuse YxGoodsListBean and so share its goodsId-only equality.
 * Nothing is derived here, and anything missing stays null.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * home.queryYXHomeApp：优选首页的一级分类和秒杀活动
 */
public class YxHomeResult extends GeneralResultBean<YxHomeResult.ResultBean> {

    /**
     * Each of the three parts stays null until it is set, so each one needs its own null check.
     */
    public static class ResultBean {

        private List<OneType> oneTypeList;

        /**
         * A single activity, not a list.
         */
        private ActivityInfo activityInfo;

        /** 离用户最近的自提点 */
        private PickupInfo pickupInfo;

        public List<OneType> getOneTypeList() {
            return oneTypeList;
        }

        public void setOneTypeList(List<OneType> oneTypeList) {
            this.oneTypeList = oneTypeList;
        }

        public ActivityInfo getActivityInfo() {
            return activityInfo;
        }

        public void setActivityInfo(ActivityInfo activityInfo) {
            this.activityInfo = activityInfo;
        }

        public PickupInfo getPickupInfo() {
            return pickupInfo;
        }

        public void setPickupInfo(PickupInfo pickupInfo) {
            this.pickupInfo = pickupInfo;
        }

        /** 一级分类 */
        public static class OneType extends MainTypeResultBean.ResultBean.ListBean {
        }

        /** 秒杀活动 */
        public static class ActivityInfo {

            private String activityId;

            /** 活动商品数 */
            private String count;

            /**
             * Goods of the activity. count is set separately and is never taken from this list, so
             * it may differ from goodsList.size().
             */
            private List<YxGoodsListBean> goodsList;

            public String getActivityId() {
                return activityId;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public List<YxGoodsListBean> getGoodsList() {
                return goodsList;
            }

            public void setGoodsList(List<YxGoodsListBean> goodsList) {
                this.goodsList = goodsList;
            }
        }

        /** 自提点 */
        public static class PickupInfo {

            /**
             * Spelled poindId. If the reply is mapped onto fields by name, the key must use this
             * same spelling.
             */
            private String poindId;

            private String shopName;

            private String shopAddress;

            private String shopPicture;

            /**
             * Pickup time kept as text; no format is parsed or checked here.
             */
            private String canPickTime;

            /** 距离（米） */
            private String distance;

            public String getPoindId() {
                return poindId;
            }

            public void setPoindId(String poindId) {
                this.poindId = poindId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public void setShopAddress(String shopAddress) {
                this.shopAddress = shopAddress;
            }

            public String getShopPicture() {
                return shopPicture;
            }

            public void setShopPicture(String shopPicture) {
                this.shopPicture = shopPicture;
            }

            public String getCanPickTime() {
                return canPickTime;
            }

            public void setCanPickTime(String canPickTime) {
                this.canPickTime = canPickTime;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }
}
