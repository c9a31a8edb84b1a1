/*
 * Mutable holder for one row of the invitation record list, filled by plain setters. Every field
 * is a String.
 */
package com.norsalia.users.beans;

/**
 * 一条邀请记录：被邀请的用户和获得的佣金
 */
public class NumberRecordBean {

    /**
     * Picture of the invited user, as sent by the server.
     */
    private String userPic;

    private String userNickName;

    /**
     * Kept as a raw String; no date format is parsed here.
     */
    private String addTime;

    /** 开通的会员卡 */
    private String memberCardType;

    /**
     * This invitee's commission, separate from the running total in NumberRecordResultBean.
     */
    private String rebateAmount;

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getMemberCardType() {
        return memberCardType;
    }

    public void setMemberCardType(String memberCardType) {
        this.memberCardType = memberCardType;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }
}
