/*
 * Typed response for the invitation summary. Its payload holds the totals, the rebate rule values,
 * coupon figures and the list of NumberRecordBean rows. Every scalar is a String, so numeric work
 * needs parsing, and which rebate field applies depends on rebateType. All fields are plain getter
 * and setter pairs with no logic between them.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * readUser.inviteOpenMemberRecode：邀请开会员的人数、佣金、返佣规则和邀请记录
 */
public class NumberRecordResultBean extends GeneralResultBean<NumberRecordResultBean.ResultBean> {

    public static class ResultBean {

        /**
         * Invite count as a String. Parse it before comparing, since text order differs from
         * numeric order ("10" sorts before "9").
         */
        private String inviteCount;

        /** 累计获得佣金 */
        private String rebateAmounts;

        /** 返佣方式 1:每邀请一人固定佣金 其他:按开通月数 */
        private String rebateType;

        /**
         * Fixed per-invitee amount, which goes with rebateType "1".
         */
        private String fixedRebate;

        /**
         * Amount for the other rebateType values, where the commission follows the number of
         * months opened.
         */
        private String linearRebate;

        /**
         * Coupon amount for the Xday period, stored as a String.
         */
        private String couponAmountPerXday;

        /**
         * Coupon count for the same Xday period, stored as a String.
         */
        private String couponCountPerXday;

        /**
         * Phone number from the response, stored as is.
         */
        private String phone;

        /**
         * Id of the sending user, stored as is.
         */
        private String sendUserId;

        /**
         * One NumberRecordBean per invitation. Stays null until set.
         */
        private List<NumberRecordBean> inviteRecodeList;

        public String getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(String inviteCount) {
            this.inviteCount = inviteCount;
        }

        public String getRebateAmounts() {
            return rebateAmounts;
        }

        public void setRebateAmounts(String rebateAmounts) {
            this.rebateAmounts = rebateAmounts;
        }

        public String getRebateType() {
            return rebateType;
        }

        public void setRebateType(String rebateType) {
            this.rebateType = rebateType;
        }

        public String getFixedRebate() {
            return fixedRebate;
        }

        public void setFixedRebate(String fixedRebate) {
            this.fixedRebate = fixedRebate;
        }

        public String getLinearRebate() {
            return linearRebate;
        }

        public void setLinearRebate(String linearRebate) {
            this.linearRebate = linearRebate;
        }

        public String getCouponAmountPerXday() {
            return couponAmountPerXday;
        }

        public void setCouponAmountPerXday(String couponAmountPerXday) {
            this.couponAmountPerXday = couponAmountPerXday;
        }

        public String getCouponCountPerXday() {
            return couponCountPerXday;
        }

        public void setCouponCountPerXday(String couponCountPerXday) {
            this.couponCountPerXday = couponCountPerXday;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(String sendUserId) {
            this.sendUserId = sendUserId;
        }

        public List<NumberRecordBean> getInviteRecodeList() {
            return inviteRecodeList;
        }

        public void setInviteRecodeList(List<NumberRecordBean> inviteRecodeList) {
            this.inviteRecodeList = inviteRecodeList;
        }
    }
}
