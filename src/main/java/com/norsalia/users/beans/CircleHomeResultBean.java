/*
 * Response wrapper for the home screen. Its result holds the user's points in info, plus three
 * nested levels of lists: list holds ListBean items, each has a linelist of LinelistBean, and each
 * of those has a columnlist of ColumnlistBean entries. Only the innermost level carries data and
 * the outer two are containers, so a screen walks all three to reach each entry.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * 首页栏目（广告位）与用户积分
 */
public class CircleHomeResultBean extends GeneralResultBean<CircleHomeResultBean.ResultBean> {

    /**
     * Payload of the generic result, with getters and setters only and no logic.
     */
    public static class ResultBean {
        /**
         * Neither field has an initial value, so info and list stay null until set.
         */
        private InfoBean info;
        private List<ListBean> list;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class InfoBean {
            /** 积分 */
            private int integral;

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }
        }

        public static class ListBean {
            /**
             * Outer container level; it holds only its line list.
             */
            private List<LinelistBean> linelist;

            public List<LinelistBean> getLinelist() {
                return linelist;
            }

            public void setLinelist(List<LinelistBean> linelist) {
                this.linelist = linelist;
            }

            public static class LinelistBean {
                /**
                 * Middle level; it holds only its column list.
                 */
                private List<ColumnlistBean> columnlist;

                public List<ColumnlistBean> getColumnlist() {
                    return columnlist;
                }

                public void setColumnlist(List<ColumnlistBean> columnlist) {
                    this.columnlist = columnlist;
                }

                /** 一个栏目：图片、标题与点击后打开的内容 */
                public static class ColumnlistBean {
                    private String picture;
                    private String title;
                    /** 1、2、空：网页；3~15：各业务页面 */
                    private String linkType;
                    private String linkId;
                    private String contentId;
                    /** 网页地址 */
                    private String linkContent;

                    public String getPicture() {
                        return picture;
                    }

                    public void setPicture(String picture) {
                        this.picture = picture;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getLinkType() {
                        return linkType;
                    }

                    public void setLinkType(String linkType) {
                        this.linkType = linkType;
                    }

                    public String getLinkId() {
                        return linkId;
                    }

                    public void setLinkId(String linkId) {
                        this.linkId = linkId;
                    }

                    public String getContentId() {
                        return contentId;
                    }

                    public void setContentId(String contentId) {
                        this.contentId = contentId;
                    }

                    public String getLinkContent() {
                        return linkContent;
                    }

                    public void setLinkContent(String linkContent) {
                        this.linkContent = linkContent;
                    }
                }
            }
        }
    }
}
