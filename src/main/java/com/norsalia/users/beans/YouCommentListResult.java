/*
 * Models one page of product reviews, wrapped by GeneralResultBean. ResultBean extends
 * ListResult<ListBean>, so the page's reviews come from the parent list. The five int counters
 * hold the totals for each filter. ListBean is also the base of YGoodsDetailResult's CommentBean,
 * so fields added to it appear in the detail preview as well.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * commect.queryYxGoodsCommectList：商品的评价（一页）及全部、好评、中评、差评、有图的条数
 */
public class YouCommentListResult extends GeneralResultBean<YouCommentListResult.ResultBean> {

    public static class ResultBean extends ListResult<ResultBean.ListBean> {

        /**
         * The counters are ints, so a missing value reads 0, and they are set independently of the
         * current page's list size.
         */
        private int allCount;

        private int goodCount;

        /**
         * The counters are never cross-checked, so goodCount, comCount and badCount are not forced
         * to add up to allCount.
         */
        private int comCount;

        private int badCount;

        private int picCount;

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public void setGoodCount(int goodCount) {
            this.goodCount = goodCount;
        }

        public int getComCount() {
            return comCount;
        }

        public void setComCount(int comCount) {
            this.comCount = comCount;
        }

        public int getBadCount() {
            return badCount;
        }

        public void setBadCount(int badCount) {
            this.badCount = badCount;
        }

        public int getPicCount() {
            return picCount;
        }

        public void setPicCount(int picCount) {
            this.picCount = picCount;
        }

        /** 一条评价 */
        public static class ListBean {

            /**
             * Author fields are text as received with no fallback here, so a blank name or
             * portrait must be handled by the reader.
             */
            private String headPortrait;

            private String nickname;

            private String content;

            /**
             * Kept as a string with no date parsing in this class.
             */
            private String addTime;

            /** 1 超级会员 */
            private String isMember;

            /**
             * Each entry is the PictureListBean nested below, so an image is read as
             * pictureList.get(i).getPicture().
             */
            private List<PictureListBean> pictureList;

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            /**
             * Only "1" is defined by the field note; compare as text, where null is simply not
             * "1".
             */
            public String getIsMember() {
                return isMember;
            }

            public void setIsMember(String isMember) {
                this.isMember = isMember;
            }

            public List<PictureListBean> getPictureList() {
                return pictureList;
            }

            public void setPictureList(List<PictureListBean> pictureList) {
                this.pictureList = pictureList;
            }

            /**
             * Nested in ListBean, so code outside refers to it as
             * YouCommentListResult.ResultBean.ListBean.PictureListBean.
             */
            public static class PictureListBean {

                private String picture;

                public String getPicture() {
                    return picture;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }
            }
        }
    }
}
