/*
 * Carries an order's existing review so it can be changed. ResultBean extends
 * ListResult<GoodBean>, so it inherits the goods list. It adds scores, review texts, an anonymity
 * flag, the average price and review pictures. Which fields are filled depends on the order type
 * in the class note, and every value here, scores included, is a string.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * commect.queryCommentDetails：订单已有的评价（type 1 外卖、2 团购、3 拼团），list 为外卖订单的商品
 */
public class UpdateCommentResultBean extends GeneralResultBean<UpdateCommentResultBean.ResultBean> {

    /**
     * The goods list comes from the parent ListResult; this class declares only the review fields.
     */
    public static class ResultBean extends ListResult<GoodBean> {

        /**
         * Scores are strings as received, so showing them on a rating control means parsing, and a
         * null or empty score must be handled there.
         */
        private String shopScore;

        private String dispatchScore;

        private String packingScore;

        private String tasteScore;

        /**
         * Kept as text, so a check compares strings instead of reading a boolean.
         */
        private String isAnonymous;

        private String content;

        private String dispatchContent;

        /** 人均（团购） */
        private String avgPrice;

        private List<PictureListBean> pictureList;

        public String getShopScore() {
            return shopScore;
        }

        public void setShopScore(String shopScore) {
            this.shopScore = shopScore;
        }

        public String getDispatchScore() {
            return dispatchScore;
        }

        public void setDispatchScore(String dispatchScore) {
            this.dispatchScore = dispatchScore;
        }

        public String getPackingScore() {
            return packingScore;
        }

        public void setPackingScore(String packingScore) {
            this.packingScore = packingScore;
        }

        public String getTasteScore() {
            return tasteScore;
        }

        public void setTasteScore(String tasteScore) {
            this.tasteScore = tasteScore;
        }

        public String getIsAnonymous() {
            return isAnonymous;
        }

        public void setIsAnonymous(String isAnonymous) {
            this.isAnonymous = isAnonymous;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDispatchContent() {
            return dispatchContent;
        }

        public void setDispatchContent(String dispatchContent) {
            this.dispatchContent = dispatchContent;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(String avgPrice) {
            this.avgPrice = avgPrice;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<PictureListBean> pictureList) {
            this.pictureList = pictureList;
        }
    }
}
