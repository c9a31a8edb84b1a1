/*
 * Declares only nested types. ThemeListBean holds a theme's id, name and image URL and has getters
 * but no setters, so its private fields can only be filled by reflection, for example by a JSON
 * library writing fields directly.
 */
package com.norsalia.users.beans;

/**
 * 拼多多首页：热销专辑主题
 */
public class PddMainResultBean {

    public static class ResultBean {

        public static class ThemeListBean {

            private String id;

            private String name;

            private String imageUrl;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
