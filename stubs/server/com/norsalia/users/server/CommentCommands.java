package com.norsalia.users.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Changing the review of a user's order. The review is the order's "comment": evaluateId, shopScore, content,
 * pictureList [{picture}], and for a takeout order ("waimaiOrders") dispatchScore, packingScore, tasteScore,
 * isAnonymous, dispatchContent and list [{detailsId, goodsName, isLike}] of its goods; for a 团购 order
 * ("tuangouOrders": orderId, phone, shopName) avgPrice; for a 拼团 order ("pintuanOrders": orderId, phone,
 * dispatchMode) dispatchScore when it was delivered (dispatchMode "1").
 */
public class CommentCommands implements Commands {

    /** The orders of each queryCommentDetails type: 1 takeout, 2 团购, 3 拼团. */
    private static final String[] SECTIONS = {"waimaiOrders", "tuangouOrders", "pintuanOrders"};

    @Override
    public void register(BackendServer server) {
        server.on("commect.queryCommentDetails", this::details);
        server.on("commect.queryCommentByOrderId", this::delivery);
        server.on("commect.updateComment", req -> update(req, "waimaiOrders", "shopScore", "tasteScore", "dispatchScore",
                "packingScore", "content", "isAnonymous", "dispatchContent"));
        server.on("commect.updateTComment", req -> update(req, "tuangouOrders", "shopScore", "content", "avgPrice"));
        server.on("commect.updatePComment", req -> update(req, "pintuanOrders", "shopScore", "content", "dispatchScore"));
    }

    /** The review of the user's order orderId of the type. */
    Object details(Request req) throws Fail {
        int type = req.intParam("type", 0);
        if (type < 1 || type > SECTIONS.length) {
            throw new Fail("0002", "订单类型不存在");
        }
        JSONObject comment = order(req, SECTIONS[type - 1]).getJSONObject("comment");
        if (comment == null) {
            throw new Fail("0002", "该订单还未评价");
        }
        return comment;
    }

    /** How the user's takeout order came: "3" picked up at the shop, "2" delivered by the shop; its time. */
    Object delivery(Request req) throws Fail {
        JSONObject order = order(req, "waimaiOrders");
        JSONObject result = new JSONObject(true);
        result.put("deliveryType", "1".equals(order.getString("isToShop")) ? "3" : "2");
        result.put("time", order.getString("selectTime"));
        return result;
    }

    /**
     * Changes the review evaluateId of the user's order: the posted fields (scores as whole stars, a 拼团 order's
     * dispatchScore only when delivered), the pictures ("url,url,"; none posted: none) and a takeout review's
     * likes (list [{detailsId, isLike}]).
     */
    Object update(Request req, String section, String... fields) throws Fail {
        JSONObject order = order(req, section);
        JSONObject comment = order.getJSONObject("comment");
        for (String field : fields) {
            if (req.params.containsKey(field) && !("pintuanOrders".equals(section) && field.equals("dispatchScore")
                    && !"1".equals(order.getString("dispatchMode")))) {
                comment.put(field, field.endsWith("Score") ? YouxuanOrderListCommands.stars(req.str(field), "0") : req.str(field));
            }
        }
        comment.put("pictureList", YouxuanOrderListCommands.pictures(req.str("picture")));
        JSONArray likes = req.params.getJSONArray("list");
        for (Object o : likes != null ? likes : new JSONArray()) {
            for (Object g : comment.getJSONArray("list")) {
                if (((JSONObject) g).getString("detailsId").equals(((JSONObject) o).getString("detailsId"))) {
                    ((JSONObject) g).put("isLike", ((JSONObject) o).getString("isLike"));
                }
            }
        }
        return null;
    }

    /** The user's order in the section named by orderId and/or by its review's evaluateId. */
    private static JSONObject order(Request req, String section) throws Fail {
        String phone = req.user();
        String orderId = req.str("orderId");
        String evaluateId = req.str("evaluateId");
        for (Object o : req.server.data().getJSONArray(section)) {
            JSONObject order = (JSONObject) o;
            JSONObject comment = order.getJSONObject("comment");
            if (phone.equals(order.getString("phone")) && !(orderId + evaluateId).isEmpty()
                    && (orderId.isEmpty() || orderId.equals(order.getString("orderId")))
                    && (evaluateId.isEmpty() || comment != null && evaluateId.equals(comment.getString("evaluateId")))) {
                return order;
            }
        }
        throw new Fail("0002", evaluateId.isEmpty() ? "订单不存在" : "评价不存在");
    }
}
