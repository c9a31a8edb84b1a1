/*
 * Response holding the pickup or delivery time choices. The top-level flag tells whether times can
 * be chosen, and dispath gives the reason when they cannot. The list nests days (DayBean), each
 * holding time slots (TimeBean). TimeBean adds a client-only selected flag on top of the server
 * fields. Everything except that flag is a String.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * sendtime.querySelfSendTimeList：可选的到店（送达）时间
 */
public class SendTimeListResult {

    /** 1 可预订（可选时间） */
    private String isPreDelivery;
    /** 不能选时间的原因 */
    private String dispath;
    /**
     * One DayBean per day offered. Stays null until set.
     */
    private List<DayBean> list;

    public String getIsPreDelivery() {
        return isPreDelivery;
    }

    public void setIsPreDelivery(String isPreDelivery) {
        this.isPreDelivery = isPreDelivery;
    }

    public String getDispath() {
        return dispath;
    }

    public void setDispath(String dispath) {
        this.dispath = dispath;
    }

    public List<DayBean> getList() {
        return list;
    }

    public void setList(List<DayBean> list) {
        this.list = list;
    }

    public static class DayBean {

        /** yyyy-MM-dd */
        private String date;
        /** 今日、明日 */
        private String day;
        /**
         * Weekday label, stored as sent.
         */
        private String week;
        /**
         * Time slots for this day, in the order received.
         */
        private List<TimeBean> list;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public List<TimeBean> getList() {
            return list;
        }

        public void setList(List<TimeBean> list) {
            this.list = list;
        }
    }

    public static class TimeBean {

        /** HH:mm */
        private String time;
        /** 1 最快（尽快） */
        private String isfastest;
        /**
         * Client-side flag for the chosen slot. Setting it on one slot does not clear the others,
         * so the caller must do that.
         */
        private boolean selected;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIsfastest() {
            return isfastest;
        }

        public void setIsfastest(String isfastest) {
            this.isfastest = isfastest;
        }

        /**
         * False until set, because a boolean field defaults to false.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
