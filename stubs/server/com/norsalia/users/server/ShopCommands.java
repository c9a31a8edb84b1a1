package com.norsalia.users.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalTime;

/** Takeout and supermarket shops (data's "waimaiShops", "waimaiGoods"): shop info, goods types, goods, goods detail. */
public class ShopCommands implements Commands {

    @Override
    public void register(BackendServer server) {
        server.on("shop.queryWaimaiShopInfo", this::shopInfo);
        server.on("goods.queryGoodsList", this::types);
        server.on("goods.queryMarketGoodsList", this::goodsOfType);
        server.on("goods.queryGoodsDetail", this::goodsDetail);
    }

    Object shopInfo(Request req) throws Fail {
        JSONObject info = (JSONObject) shop(req, req.str("shopId")).clone();
        info.remove("types");
        info.put("isInBusiness", inHours(info.getString("hours"), LocalTime.now()) ? "1" : "0");
        return info;
    }

    Object types(Request req) throws Fail {
        return shop(req, req.str("shopId")).getJSONArray("types");
    }

    Object goodsOfType(Request req) throws Fail {
        String shopId = shop(req, req.str("shopId")).getString("shopId");
        JSONArray list = new JSONArray();
        for (Object o : req.server.data().getJSONArray("waimaiGoods")) {
            JSONObject g = (JSONObject) o;
            if (shopId.equals(g.getString("shopId")) && req.str("typeId").equals(g.getString("typeId"))) {
                list.add(g);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("list", list);
        return result;
    }

    Object goodsDetail(Request req) throws Fail {
        JSONObject goods = goods(req, req.str("shopId"), req.str("goodsId"));
        if (goods == null) {
            throw new Fail("0002", "商品已下架");
        }
        return goods;
    }

    /** The shop with this id; Fail "0002" when there is none. */
    static JSONObject shop(Request req, String shopId) throws Fail {
        for (Object o : req.server.data().getJSONArray("waimaiShops")) {
            if (shopId.equals(((JSONObject) o).getString("shopId"))) {
                return (JSONObject) o;
            }
        }
        throw new Fail("0002", "店铺不存在");
    }

    /** The goods of this shop with this id, or null. */
    static JSONObject goods(Request req, String shopId, String goodsId) {
        for (Object o : req.server.data().getJSONArray("waimaiGoods")) {
            JSONObject g = (JSONObject) o;
            if (shopId.equals(g.getString("shopId")) && goodsId.equals(g.getString("goodsId"))) {
                return g;
            }
        }
        return null;
    }

    /** Whether the time lies within opening hours "HH:mm-HH:mm" (none: never). */
    static boolean inHours(String hours, LocalTime time) {
        if (hours == null || !hours.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")) {
            return false;
        }
        return !time.isBefore(LocalTime.parse(hours.substring(0, 5))) && time.isBefore(LocalTime.parse(hours.substring(6)));
    }
}
