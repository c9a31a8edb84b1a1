package com.norsalia.users.server;

import com.alibaba.fastjson.JSONObject;

/** One command request: {"module":..,"method":..,"userkey":..,"params":{..}}. */
public class Request {
    public final BackendServer server;
    public final String module;
    public final String method;
    public final String userkey;
    /** Never null. */
    public final JSONObject params;

    public Request(BackendServer server, JSONObject body) {
        this.server = server;
        this.module = nz(body.getString("module"));
        this.method = nz(body.getString("method"));
        this.userkey = nz(body.getString("userkey"));
        JSONObject p = null;
        try {
            p = body.getJSONObject("params");
        } catch (RuntimeException ignored) {
            // not an object: treat as no params
        }
        this.params = p != null ? p : new JSONObject();
    }

    /** The param as a string, "" if missing. */
    public String str(String name) {
        return nz(params.getString(name));
    }

    /** The param as an int, def if missing or not a number. */
    public int intParam(String name, int def) {
        try {
            Integer v = params.getInteger(name);
            return v != null ? v : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The phone number (user id) behind the userkey; Fail "0001" when there is none. */
    public String user() throws Fail {
        String phone = userkey.isEmpty() || "0".equals(userkey) ? null : server.phoneOf(userkey);
        if (phone == null) {
            throw new Fail("0001", "请先登录");
        }
        return phone;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
