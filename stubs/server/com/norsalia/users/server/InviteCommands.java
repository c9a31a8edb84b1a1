package com.norsalia.users.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Inviting friends to open a membership. The rebate rule of data "inviteRule": rebateType ("1" a fixed rebate per
 * friend, else per month opened), fixedRebate, linearRebate, couponAmountPerXday, couponCountPerXday (the coupons a
 * friend gets). An invite record of data "inviteRecords": phone (the inviter), userPic, userNickName, addTime,
 * memberCardType, rebateAmount (the commission the inviter got).
 */
public class InviteCommands implements Commands {

    @Override
    public void register(BackendServer server) {
        server.on("readUser.inviteOpenMemberRecode", this::records);
    }

    /** The user's invite count, commission earned and the rule, with one page of the records, newest first. */
    Object records(Request req) throws Fail {
        String phone = req.user();
        List<JSONObject> mine = new ArrayList<>();
        BigDecimal rebates = BigDecimal.ZERO;
        for (Object o : req.server.data().getJSONArray("inviteRecords")) {
            JSONObject r = (JSONObject) o;
            if (phone.equals(r.getString("phone"))) {
                mine.add(r);
                rebates = rebates.add(r.getBigDecimal("rebateAmount"));
            }
        }
        mine.sort((a, b) -> b.getString("addTime").compareTo(a.getString("addTime")));
        JSONObject result = new JSONObject(true);
        result.putAll(req.server.data().getJSONObject("inviteRule"));
        result.put("phone", phone);
        result.put("inviteCount", String.valueOf(mine.size()));
        result.put("rebateAmounts", rebates.setScale(2).toPlainString());
        result.put("inviteRecodeList", BackendServer.page(mine, req.intParam("page", 1), req.intParam("pageSize", 20)));
        return result;
    }
}
