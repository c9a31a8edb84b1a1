package com.norsalia.users.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

/**
 * 优选 home delivery from the delivery shop ("yxDispatchShop": name, address, logo, latitude, longitude, leader,
 * leaderTel, orderCount, openTime, closeTime, deliveryMinutes, freightRule "km,fee;km,fee;..." nearest tier first).
 * Distances are in metres from the shop. The freight of a distance is the fee of the first tier whose bound lies
 * beyond it (a distance on a bound belongs to the next tier); there is none beyond the last bound.
 */
public class YouxuanDispatchCommands implements Commands {

    @Override
    public void register(BackendServer server) {
        server.on("home.queryYxDispatchHome", this::dispatchHome);
        server.on("goods.yxPickupInfo", req -> {
            JSONObject result = new JSONObject(true);
            result.put("canDeliveryTime", deliveryTime(shop(req)));
            return result;
        });
    }

    /**
     * The delivery shop with its distance from userLatitude/userLongitude and the freight for it, the second-level
     * categories and the seckill goods.
     */
    Object dispatchHome(Request req) {
        JSONObject shop = shop(req);
        String distance = distance(req, req.str("userLatitude"), req.str("userLongitude"));
        JSONObject info = new JSONObject(true);
        info.put("shopName", shop.getString("name"));
        info.put("shopPicture", shop.getString("logo"));
        info.put("orderCount", shop.getString("orderCount"));
        info.put("deliveryTime", deliveryTime(shop));
        info.put("freightRule", shop.getString("freightRule"));
        info.put("distance", distance);
        info.put("freight", freight(shop, distance));
        JSONObject result = new JSONObject(true);
        result.put("shopInfo", info);
        result.put("typeList", YouxuanCommands.types(req, false));
        result.put("actGoodsList", YouxuanCommands.seckillGoods(req));
        return result;
    }

    static JSONObject shop(Request req) {
        return req.server.data().getJSONObject("yxDispatchShop");
    }

    /** Metres from the delivery shop to lat/lng, rounded; "" without a location. */
    static String distance(Request req, String lat, String lng) {
        if (lat == null || lng == null || lat.isEmpty() || lng.isEmpty()) {
            return "";
        }
        return String.valueOf(Math.round(WaimaiOrderCommands.metres(Double.parseDouble(lat), Double.parseDouble(lng), shop(req))));
    }

    /** The fee of the shop's freight rule for a distance (no distance: the first tier's); null beyond the last bound. */
    static String freight(JSONObject shop, String distance) {
        for (String tier : shop.getString("freightRule").split(";")) {
            if (distance.isEmpty() || Double.parseDouble(tier.split(",")[0]) * 1000 > Double.parseDouble(distance)) {
                return tier.split(",")[1];
            }
        }
        return null;
    }

    /** When an order placed now arrives: deliveryMinutes from now in opening hours, else from the next opening. */
    static String deliveryTime(JSONObject shop) {
        LocalTime now = LocalTime.now().truncatedTo(ChronoUnit.MINUTES);
        LocalTime open = LocalTime.parse(shop.getString("openTime"));
        boolean closed = now.isAfter(LocalTime.parse(shop.getString("closeTime")));
        LocalTime from = closed || now.isBefore(open) ? open : now;
        return (closed ? "明天" : "今天") + from.plusMinutes(shop.getIntValue("deliveryMinutes")) + "前送达";
    }
}
