package com.norsalia.users.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The user's 优选 orders ("yxOrders", their shape in YouxuanOrderCommands): listed by type, one in detail, an unpaid
 * one cancelled, a picked-up one (isEvaluate "1") reviewed. An unpaid order whose time to pay is over is closed
 * (orderStatus "5") when the user's orders are read. A review stores a review of "yxComments" (shape in
 * YouxuanCommands) for each goods of the order that has stars or text, keeps the pick-up point's stars and text on the
 * order (pointScore, pointContent) and marks the order reviewed (isEvaluate "2").
 */
public class YouxuanOrderListCommands implements Commands {

    static final int PAGE_SIZE = 10;

    /** The order statuses of each list type: 0 all, 1 to pay, 2 to pick up / to deliver (paid, sent), 3 done. */
    private static final String[] TYPES = {"12345", "1", "23", "4"};

    @Override
    public void register(BackendServer server) {
        server.on("apporder.appYxOrderList", this::list);
        server.on("apporder.appYxOrderDetail", this::detail);
        server.on("yxOrder.closeYxOrder", this::close);
        server.on("commect.queryYxOrderDetails", this::toReview);
        server.on("commect.addYxComment", this::review);
    }

    /** One page of the user's orders of a type, newest first; count is the number of pages. */
    Object list(Request req) throws Fail {
        int type = req.intParam("type", 0);
        if (type < 0 || type >= TYPES.length) {
            throw new Fail("0002", "订单类型不存在");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : mine(req)) {
            if (TYPES[type].contains(order.getString("orderStatus"))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"orderId", "orderCode", "orderStatus", "dispatchMode", "isEvaluate",
                        "totalAmount", "pickupCode", "pickupLongitude", "pickupLatitude"}) {
                    row.put(key, order.get(key));
                }
                JSONArray goods = order.getJSONArray("goods");
                row.put("shopName", order.getString("pickupName"));
                row.put("goodsCount", String.valueOf(goods.size()));
                row.put("firstGoodsName", goods.getJSONObject(0).getString("goodsName"));
                found.add(row);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("list", BackendServer.page(found, req.intParam("page", 1), PAGE_SIZE));
        result.put("count", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return result;
    }

    /** The user's order with its goods and, while unpaid, the seconds left to pay. */
    Object detail(Request req) throws Fail {
        JSONObject order = order(req);
        JSONObject result = new JSONObject(true);
        result.putAll(order);
        result.remove("phone");
        result.put("payRemainTime", String.valueOf("1".equals(order.getString("orderStatus"))
                ? YouxuanOrderCommands.remainSeconds(order) : 0));
        return result;
    }

    /** Cancels the user's unpaid order. */
    Object close(Request req) throws Fail {
        JSONObject order = order(req);
        if (!"1".equals(order.getString("orderStatus"))) {
            throw new Fail("0002", "订单已支付或已取消");
        }
        order.put("orderStatus", "5");
        return null;
    }

    /** The pick-up point (shopId; none for home delivery) and the goods of the user's order, to review. */
    Object toReview(Request req) throws Fail {
        JSONObject order = order(req);
        JSONObject result = new JSONObject(true);
        result.put("shopId", "2".equals(order.getString("dispatchMode")) ? order.getString("pickupPointId") : "");
        result.put("shopName", order.getString("pickupName"));
        for (Object p : req.server.data().getJSONArray("pickupPoints")) {
            if (result.getString("shopId").equals(((JSONObject) p).getString("pickupPointId"))) {
                result.put("logo", ((JSONObject) p).getString("logo"));
            }
        }
        JSONArray list = new JSONArray();
        for (Object o : order.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            list.add(new JSONObject(true).fluentPut("goodsId", g.getString("goodsId"))
                    .fluentPut("goodsName", g.getString("goodsName")).fluentPut("picture", g.getString("goodsPicture")));
        }
        result.put("list", list);
        return result;
    }

    /**
     * Reviews the user's picked-up order: score and content for the pick-up point, goodsComment [{goodsId, score,
     * content, picture "url,url,"}] for its goods (a goods without stars gets 5 when it has text); "0002" once reviewed.
     */
    Object review(Request req) throws Fail {
        JSONObject order = order(req);
        if ("2".equals(order.getString("isEvaluate"))) {
            throw new Fail("0002", "您已经评价过了");
        } else if (!"1".equals(order.getString("isEvaluate"))) {
            throw new Fail("0002", "订单完成后才能评价");
        }
        String phone = order.getString("phone");
        JSONObject user = req.server.dataUser(phone);
        JSONArray comments = req.server.data().getJSONArray("yxComments");
        JSONArray posted = req.params.getJSONArray("goodsComment");
        for (Object o : posted != null ? posted : new JSONArray()) {
            JSONObject g = (JSONObject) o;
            String score = nz(g.getString("score"));
            String content = nz(g.getString("content"));
            if (!hasGoods(order, g.getString("goodsId")) || score.isEmpty() && content.isEmpty()) {
                continue;
            }
            JSONObject c = new JSONObject(true);
            c.put("commentId", "C" + (1001 + comments.size()));
            c.put("goodsId", g.getString("goodsId"));
            c.put("orderId", order.getString("orderId"));
            c.put("phone", phone);
            c.put("nickname", user != null ? user.getString("nickName") : "用户" + phone.substring(7));
            c.put("headPortrait", user != null ? user.getString("headPic") : "");
            c.put("isMember", "0");
            c.put("score", stars(score, "5"));
            c.put("content", content);
            c.put("pictureList", pictures(nz(g.getString("picture"))));
            c.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            comments.add(0, c);
        }
        order.put("pointScore", stars(req.str("score"), "0"));
        order.put("pointContent", req.str("content"));
        order.put("isEvaluate", "2");
        return null;
    }

    /** The user's orders, newest first; an unpaid one past its time to pay is closed. */
    private static List<JSONObject> mine(Request req) throws Fail {
        String phone = req.user();
        List<JSONObject> orders = new ArrayList<>();
        for (Object o : req.server.data().getJSONArray("yxOrders")) {
            JSONObject order = (JSONObject) o;
            if (phone.equals(order.getString("phone"))) {
                if ("1".equals(order.getString("orderStatus")) && YouxuanOrderCommands.remainSeconds(order) <= 0) {
                    order.put("orderStatus", "5");
                }
                orders.add(order);
            }
        }
        return orders;
    }

    /** The user's order named by orderId. */
    private static JSONObject order(Request req) throws Fail {
        for (JSONObject order : mine(req)) {
            if (req.str("orderId").equals(order.getString("orderId"))) {
                return order;
            }
        }
        throw new Fail("0002", "订单不存在");
    }

    private static boolean hasGoods(JSONObject order, String goodsId) {
        for (Object o : order.getJSONArray("goods")) {
            if (((JSONObject) o).getString("goodsId").equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    /** The pictures [{picture}] of posted URLs "url,url,". */
    static JSONArray pictures(String urls) {
        JSONArray pictures = new JSONArray();
        for (String url : urls.split(",")) {
            if (!url.trim().isEmpty()) {
                pictures.add(new JSONObject(true).fluentPut("picture", url.trim()));
            }
        }
        return pictures;
    }

    /** Stars "1".."5" of a posted score ("4.0"); none when it is empty. */
    static String stars(String score, String none) {
        return score.isEmpty() ? none : String.valueOf(Math.round(Float.parseFloat(score)));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
