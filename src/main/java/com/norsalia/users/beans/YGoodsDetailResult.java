/*
 * Models the detail response for one product, wrapped by GeneralResultBean. Its ResultBean gathers
 * four parts: pickup point, goods info, service list and comment preview. GoodsInfoBean extends
 * YxGoodsListBean and adds pictures, a countdown and an image-and-text description. The comment
 * preview reuses the comment type from YouCommentListResult by extending it, so both share one
 * comment shape.
 */
package com.norsalia.users.beans;

import java.io.Serializable;
import java.util.List;

/**
 * goods.queryAppYXGoodsDetail：优选商品详情，含自提点、服务和评价预览
 */
public class YGoodsDetailResult extends GeneralResultBean<YGoodsDetailResult.ResultBean> {

    public static class ResultBean {

        /**
         * Any of the four parts may be null when the response omits it, so fields of each need a
         * null check before use.
         */
        private PickupPointInfoBean pickupPointInfo;

        private GoodsInfoBean goodsInfo;

        private List<ServiceListBean> serviceList;

        private CommentListBean commentList;

        public PickupPointInfoBean getPickupPointInfo() {
            return pickupPointInfo;
        }

        public void setPickupPointInfo(PickupPointInfoBean pickupPointInfo) {
            this.pickupPointInfo = pickupPointInfo;
        }

        public GoodsInfoBean getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(GoodsInfoBean goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        public void setServiceList(List<ServiceListBean> serviceList) {
            this.serviceList = serviceList;
        }

        public CommentListBean getCommentList() {
            return commentList;
        }

        public void setCommentList(CommentListBean commentList) {
            this.commentList = commentList;
        }

        /** 自提点（优选入口） */
        public static class PickupPointInfoBean {

            private String deliveryShopName;

            /** 0 未开启优选入口 */
            private String isOpenYxEntrance;

            /**
             * Passed through as text with no date parsing here.
             */
            private String canPickTime;

            private String yxEntrancePicture;

            public String getDeliveryShopName() {
                return deliveryShopName;
            }

            public void setDeliveryShopName(String deliveryShopName) {
                this.deliveryShopName = deliveryShopName;
            }

            /**
             * Compare as text; the field note defines only "0", so any other value, null included,
             * is left to the caller to interpret.
             */
            public String getIsOpenYxEntrance() {
                return isOpenYxEntrance;
            }

            public void setIsOpenYxEntrance(String isOpenYxEntrance) {
                this.isOpenYxEntrance = isOpenYxEntrance;
            }

            public String getCanPickTime() {
                return canPickTime;
            }

            public void setCanPickTime(String canPickTime) {
                this.canPickTime = canPickTime;
            }

            public String getYxEntrancePicture() {
                return yxEntrancePicture;
            }

            public void setYxEntrancePicture(String yxEntrancePicture) {
                this.yxEntrancePicture = yxEntrancePicture;
            }
        }

        /** 商品信息，另有图片、图文描述；秒杀中时才有 seckillPrice 和倒计时 countDown（秒） */
        public static class GoodsInfoBean extends YxGoodsListBean {

            /**
             * Plain image strings, unlike the PictureListBean lists used by the comment classes.
             */
            private List<String> pictureList;

            /**
             * Seconds as a string, so parse before starting a timer; for example "90" is 1 minute
             * 30 seconds, and the value may be null outside a flash sale.
             */
            private String countDown;

            /**
             * Keeps the description in order; each entry's type decides whether its content is
             * shown as an image or as text.
             */
            private List<ImgTxtListBean> imgTxtList;

            public List<String> getPictureList() {
                return pictureList;
            }

            public void setPictureList(List<String> pictureList) {
                this.pictureList = pictureList;
            }

            public String getCountDown() {
                return countDown;
            }

            public void setCountDown(String countDown) {
                this.countDown = countDown;
            }

            public List<ImgTxtListBean> getImgTxtList() {
                return imgTxtList;
            }

            public void setImgTxtList(List<ImgTxtListBean> imgTxtList) {
                this.imgTxtList = imgTxtList;
            }

            /** 图文描述的一段：type 1 图片，2 文字 */
            public static class ImgTxtListBean implements Serializable {

                /**
                 * An int, so a missing value reads 0, which is neither of the two defined kinds.
                 */
                private int type;

                private String content;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }

        /** 服务 */
        public static class ServiceListBean {

            private String title;

            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /** 评价预览：总条数和最新几条 */
        public static class CommentListBean extends ListResult<CommentListBean.CommentBean> {

            /**
             * Declares no members, so each preview comment has exactly the fields of
             * YouCommentListResult.ResultBean.ListBean, and a change there changes it here too.
             */
            public static class CommentBean extends YouCommentListResult.ResultBean.ListBean {
            }
        }
    }
}
