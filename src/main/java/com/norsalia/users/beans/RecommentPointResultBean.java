/*
 * Typed response for the pickup point search. The payload reuses ListResult, so the points arrive
 * as a page plus a count. Each point is a Serializable holder of Strings.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

/**
 * address.serachPoint：搜索到的自提点
 */
public class RecommentPointResultBean extends GeneralResultBean<RecommentPointResultBean.ResultBean> {

    public static class ResultBean extends ListResult<ResultBean.ListBean> {

        /**
         * Serializable, so a chosen point can be passed or stored whole through Java
         * serialization.
         */
        public static class ListBean implements Serializable {

            private String pickupPointId;

            private String name;

            private String address;

            /**
             * Logo address, stored as sent.
             */
            private String logo;

            /** 距用户的距离，米 */
            private String distance;

            public String getPickupPointId() {
                return pickupPointId;
            }

            public void setPickupPointId(String pickupPointId) {
                this.pickupPointId = pickupPointId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            /**
             * Returns the raw String in meters. Convert it for display, for example "1500" to 1.5
             * km.
             */
            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }
}
