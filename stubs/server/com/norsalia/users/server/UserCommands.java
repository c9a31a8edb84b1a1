package com.norsalia.users.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Login, a plain stand-in for the sign-in service: any 11-digit phone with any code gets a user key. */
public class UserCommands implements Commands {

    @Override
    public void register(BackendServer server) {
        server.on("user.loginByCode", this::loginByCode);
    }

    Object loginByCode(Request req) throws Fail {
        String phone = req.str("phone").trim();
        String code = req.str("code").trim();
        if (!phone.matches("\\d{11}")) {
            throw new Fail("0002", "请输入正确的手机号");
        }
        if (code.isEmpty()) {
            throw new Fail("0002", "请输入验证码");
        }
        String key = keyOf(phone);
        req.server.remember(key, phone);
        JSONObject known = req.server.dataUser(phone);
        String nick = known != null && known.getString("nickName") != null
                ? known.getString("nickName") : "用户" + phone.substring(7);
        JSONObject result = new JSONObject(true);
        result.put("userkey", key);
        result.put("phone", phone);
        result.put("nickName", nick);
        result.put("headPic", known != null ? known.getString("headPic") : "");
        return result;
    }

    /** The user key of a phone: MD5(phone) as 32 upper-case hex chars. */
    public static String keyOf(String phone) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(phone.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
