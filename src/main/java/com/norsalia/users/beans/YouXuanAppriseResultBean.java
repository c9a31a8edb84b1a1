/*
 * Gives the data for reviewing an order: the pickup point's id, name and logo. Through
 * ListResult<ListBean>, it also gives the goods in the order, each with an id, a name and a
 * picture. Its goodsId matches the goodsId field of YouXuanCommentGoodsBean by name.
 */
package com.norsalia.users.beans;

/**
 * commect.queryYxOrderDetails：要评价的订单的自提点（shopId 为其 id）和商品
 */
public class YouXuanAppriseResultBean extends GeneralResultBean<YouXuanAppriseResultBean.ResultBean> {

    public static class ResultBean extends ListResult<ResultBean.ListBean> {

        private String shopId;

        private String shopName;

        private String logo;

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
         * Carries three strings per product, with no price or quantity.
         */
        public static class ListBean {

            private String goodsId;

            private String goodsName;

            private String picture;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
        }
    }
}
