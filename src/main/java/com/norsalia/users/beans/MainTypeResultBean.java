/*
 * Typed response for the category list. The envelope's payload is a page of categories, each with
 * an id and a name.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

/**
 * goods.queryYXTypeList：优选分类，type 1 一级分类，2 二级分类
 */
public class MainTypeResultBean extends GeneralResultBean<MainTypeResultBean.ResultBean> {

    /**
     * Reuses ListResult, so the categories arrive as a list plus a count.
     */
    public static class ResultBean extends ListResult<ResultBean.ListBean> {

        /**
         * Serializable, so a category can be passed or stored whole through Java serialization.
         */
        public static class ListBean implements Serializable {

            private String typeId;

            private String typeName;

            public String getTypeId() {
                return typeId;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }
        }
    }
}
