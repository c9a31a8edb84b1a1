package com.norsalia.users.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The user's addresses (data "addresses", each carrying its owner's phone as "userPhone"). */
public class AddressCommands implements Commands {

    @Override
    public void register(BackendServer server) {
        server.on("address.queryAddressList", this::queryAddressList);
    }

    /** The user's addresses, each with its distance from the 优选 delivery shop. */
    Object queryAddressList(Request req) throws Fail {
        JSONArray list = new JSONArray();
        for (Object a : addresses(req)) {
            JSONObject answer = new JSONObject(true);
            answer.putAll((JSONObject) a);
            answer.put("distance", YouxuanDispatchCommands.distance(req, answer.getString("latitude"), answer.getString("longitude")));
            list.add(answer);
        }
        JSONObject result = new JSONObject(true);
        result.put("list", list);
        return result;
    }

    /** The logged-in user's addresses. */
    static JSONArray addresses(Request req) throws Fail {
        String phone = req.user();
        JSONArray list = new JSONArray();
        for (Object a : req.server.data().getJSONArray("addresses")) {
            if (phone.equals(((JSONObject) a).getString("userPhone"))) {
                list.add(a);
            }
        }
        return list;
    }
}
