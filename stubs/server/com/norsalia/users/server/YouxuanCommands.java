package com.norsalia.users.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 优选 (community group-buy) catalogue: categories ("yxTypes", parentId "" = first level), goods ("yxGoods"),
 * the seckill activity ("yxSeckill", its session ends daily at endTime), home notices ("yxNotices"), the services
 * every goods comes with ("yxServices"), pick-up points ("pickupPoints", with their location and leader) and the
 * reviews of goods ("yxComments": commentId, goodsId, orderId of the reviewed order when it is in the data, phone of
 * the reviewer, nickname, headPortrait, isMember, score 1-5, content, pictureList [{picture}], addTime).
 * Goods answers carry what is computed from the data: the first category's name, the rank by sales within that
 * category (hotSaleSort) and the saving of the price strategy (1 amount, 2 rate).
 */
public class YouxuanCommands implements Commands {

    @Override
    public void register(BackendServer server) {
        server.on("home.queryYxHomeLoopInfo", req -> list(req.server.data().getJSONArray("yxNotices")));
        server.on("home.queryHomePickupPoint", this::homePickupPoint);
        server.on("home.queryYXHomeApp", this::homeApp);
        server.on("goods.queryYXTypeList", this::typeList);
        server.on("goods.queryYXGoodsForType", this::goodsForType);
        server.on("goods.queryHotSaleYXGoodsList", this::hotSale);
        server.on("home.allHomeSearch", this::search);
        server.on("goods.checkYXCartGoods", this::checkCart);
        server.on("address.serachPoint", this::searchPoint);
        server.on("goods.queryAppYXGoodsDetail", this::goodsDetail);
        server.on("commect.queryYxGoodsCommectList", this::comments);
    }

    /** The pick-up point nearest to userLatitude/userLongitude (the first one without a location). */
    Object homePickupPoint(Request req) {
        List<JSONObject> points = points(req, "userLatitude", "userLongitude");
        JSONObject p = points.get(0);
        JSONObject info = new JSONObject(true);
        info.put("poindId", p.getString("pickupPointId"));
        info.put("shopName", p.getString("name"));
        info.put("shopAddress", p.getString("address"));
        info.put("shopPicture", p.getString("logo"));
        info.put("canPickTime", p.getString("canPickTime"));
        info.put("distance", p.getString("distance"));
        return info;
    }

    /** First-level categories and the seckill activity with its goods. */
    Object homeApp(Request req) {
        JSONObject seckill = req.server.data().getJSONObject("yxSeckill");
        List<JSONObject> goods = seckillGoods(req);
        JSONObject activity = new JSONObject(true);
        activity.put("activityId", seckill.getString("activityId"));
        activity.put("count", String.valueOf(goods.size()));
        activity.put("goodsList", goods);
        JSONObject result = new JSONObject(true);
        result.put("oneTypeList", types(req, true));
        result.put("activityInfo", activity);
        result.put("pickupInfo", homePickupPoint(req));
        return result;
    }

    /** The goods of the seckill activity. */
    static List<JSONObject> seckillGoods(Request req) {
        List<JSONObject> goods = new ArrayList<>();
        for (Object id : req.server.data().getJSONObject("yxSeckill").getJSONArray("goodsIds")) {
            goods.add(goods(req, find(req, id.toString())));
        }
        return goods;
    }

    /** type 1: first-level categories, 2: second-level ones. */
    Object typeList(Request req) {
        return list(types(req, "1".equals(req.str("type"))));
    }

    /** Goods of a category (typeLevel 1 or 2; no typeId: all goods, best sellers first), one page. */
    Object goodsForType(Request req) {
        String typeId = req.str("typeId");
        String field = "2".equals(req.str("typeLevel")) ? "secondTypeId" : "firstTypeId";
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : allGoods(req)) {
            if (typeId.isEmpty() || typeId.equals(g.getString(field))) {
                found.add(g);
            }
        }
        if (typeId.isEmpty()) {
            found.sort(BY_SALES);
        }
        return page(req, found, 10);
    }

    /** The hot-sale ranking of a first-level category (no oneTypeId: of all goods); hotSaleSort is the rank in it. */
    Object hotSale(Request req) {
        String oneTypeId = req.str("oneTypeId");
        List<JSONObject> ranked = new ArrayList<>();
        for (JSONObject g : allGoods(req)) {
            if (oneTypeId.isEmpty() || oneTypeId.equals(g.getString("firstTypeId"))) {
                ranked.add(g);
            }
        }
        ranked.sort(BY_SALES);
        for (int i = 0; i < ranked.size(); i++) {
            ranked.get(i).put("hotSaleSort", String.valueOf(i + 1));
        }
        return page(req, ranked, 20);
    }

    /**
     * Goods whose name holds searchValue, sorted by sort (4 sales, 6 price up, 7 price down), one page of 10 with the
     * count of hits; without hits twoList recommends goods whose name shares a character with the word.
     */
    Object search(Request req) {
        String word = req.str("searchValue").trim();
        int sort = req.intParam("sort", 4);
        List<JSONObject> hits = new ArrayList<>();
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject g : allGoods(req)) {
            String name = g.getString("goodsName");
            if (name.contains(word)) {
                hits.add(g);
            } else if (word.codePoints().anyMatch(c -> name.indexOf(c) >= 0)) {
                near.add(g);
            }
        }
        Comparator<JSONObject> byPrice = Comparator.comparing(YouxuanCommands::price);
        hits.sort(sort == 6 ? byPrice : sort == 7 ? byPrice.reversed() : BY_SALES);
        near.sort(BY_SALES);
        JSONObject result = new JSONObject(true);
        result.put("oneList", BackendServer.page(hits, req.intParam("page", 1), 10));
        result.put("twoList", hits.isEmpty() ? BackendServer.page(near, 1, 10) : new ArrayList<>());
        result.put("count", hits.size());
        return result;
    }

    /** The current state (price, stock, for sale) of the goods in goodsIds ("id,id,"); unknown ids are left out. */
    Object checkCart(Request req) {
        List<JSONObject> found = new ArrayList<>();
        for (String id : req.str("goodsIds").split(",")) {
            JSONObject g = find(req, id.trim());
            if (g != null) {
                found.add(goods(req, g));
            }
        }
        return list(found);
    }

    /** Pick-up points whose name or address holds searchValue, nearest to latitude/longitude first, one page. */
    Object searchPoint(Request req) {
        String word = req.str("searchValue").trim();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : points(req, "latitude", "longitude")) {
            if (p.getString("name").contains(word) || p.getString("address").contains(word)) {
                found.add(p);
            }
        }
        // nothing found: no list, as the app reads it (没有找到自提点)
        return list(found.isEmpty() ? null : BackendServer.page(found, req.intParam("page", 1), 10));
    }

    /**
     * A goods with its pictures and description, the seconds left of its seckill session (the seckill price only
     * while on seckill), the pick-up point nearest to userLatitude/userLongitude, the services and the latest reviews.
     */
    Object goodsDetail(Request req) throws Fail {
        JSONObject g = find(req, req.str("goodsId"));
        if (g == null) {
            throw new Fail("0002", "商品不存在");
        }
        JSONObject info = goods(req, g);
        if ("1".equals(g.getString("isSeckill"))) {
            long left = LocalTime.now().until(LocalTime.parse(req.server.data().getJSONObject("yxSeckill").getString("endTime")), ChronoUnit.SECONDS);
            info.put("countDown", String.valueOf(Math.max(0, left)));
        } else {
            info.remove("seckillPrice");
        }
        info.put("pictureList", Collections.singletonList(g.getString("goodsImg")));
        StringBuilder desc = new StringBuilder(g.getString("goodsName") + " " + g.getString("goodsSpec"));
        for (String label : new String[]{"firstLabel", "secondLabel", "thirdLabel"}) {
            if (g.containsKey(label)) {
                desc.append("，").append(g.getString(label));
            }
        }
        JSONObject text = new JSONObject(true);
        text.put("type", 2);
        text.put("content", desc.toString());
        info.put("imgTxtList", Collections.singletonList(text));

        JSONObject point = points(req, "userLatitude", "userLongitude").get(0);
        JSONObject pickup = new JSONObject(true);
        pickup.put("deliveryShopName", point.getString("name"));
        pickup.put("isOpenYxEntrance", "1");
        pickup.put("canPickTime", point.getString("canPickTime"));
        pickup.put("yxEntrancePicture", point.getString("logo"));
        List<JSONObject> reviews = reviews(req, "");
        JSONObject comments = list(BackendServer.page(reviews, 1, 2));
        comments.put("count", reviews.size());

        JSONObject result = new JSONObject(true);
        result.put("pickupPointInfo", pickup);
        result.put("goodsInfo", info);
        result.put("serviceList", req.server.data().getJSONArray("yxServices"));
        result.put("commentList", comments);
        return result;
    }

    /**
     * The reviews of goodsId, newest first, of a type ("" all, 1 good: score 4-5, 2 medium: 3, 3 bad: 1-2, 4 with
     * pictures), one page of 10, with the count of each type.
     */
    Object comments(Request req) {
        JSONObject result = page(req, reviews(req, req.str("type")), 10);
        String[] counts = {"allCount", "goodCount", "comCount", "badCount", "picCount"};
        for (int type = 0; type < counts.length; type++) {
            result.put(counts[type], reviews(req, type == 0 ? "" : String.valueOf(type)).size());
        }
        return result;
    }

    // ---- data ----

    /** The reviews of the goods req names (goodsId) of a type, newest first, without the reviewer's phone. */
    private static List<JSONObject> reviews(Request req, String type) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : req.server.data().getJSONArray("yxComments")) {
            JSONObject c = (JSONObject) o;
            int score = c.getIntValue("score");
            boolean ofType = type.isEmpty() || "1".equals(type) && score >= 4 || "2".equals(type) && score == 3
                    || "3".equals(type) && score <= 2 || "4".equals(type) && !c.getJSONArray("pictureList").isEmpty();
            if (ofType && req.str("goodsId").equals(c.getString("goodsId"))) {
                JSONObject answer = new JSONObject(true);
                answer.putAll(c);
                answer.remove("phone");
                found.add(answer);
            }
        }
        found.sort(Comparator.comparing((JSONObject c) -> c.getString("addTime")).reversed());
        return found;
    }

    private static final Comparator<JSONObject> BY_SALES =
            Comparator.comparing((JSONObject g) -> g.getIntValue("saleCount")).reversed();

    private static JSONObject list(List<?> list) {
        JSONObject result = new JSONObject(true);
        result.put("list", list);
        return result;
    }

    private static JSONObject page(Request req, List<JSONObject> all, int pageSize) {
        JSONObject result = list(BackendServer.page(all, req.intParam("page", 1), req.intParam("pageSize", pageSize)));
        result.put("count", all.size());
        return result;
    }

    /** The effective price: the seckill price while on seckill. */
    static BigDecimal price(JSONObject g) {
        return new BigDecimal("1".equals(g.getString("isSeckill")) ? g.getString("seckillPrice") : g.getString("price"));
    }

    static List<JSONObject> types(Request req, boolean firstLevel) {
        List<JSONObject> types = new ArrayList<>();
        for (Object o : req.server.data().getJSONArray("yxTypes")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("parentId").isEmpty() == firstLevel) {
                types.add(t);
            }
        }
        return types;
    }

    static JSONObject find(Request req, String goodsId) {
        for (Object o : req.server.data().getJSONArray("yxGoods")) {
            if (goodsId.equals(((JSONObject) o).getString("goodsId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** All goods for sale, as answered. */
    private static List<JSONObject> allGoods(Request req) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : req.server.data().getJSONArray("yxGoods")) {
            if ("1".equals(((JSONObject) o).getString("isForSale"))) {
                all.add(goods(req, (JSONObject) o));
            }
        }
        return all;
    }

    /** A copy of a goods record with its category name, its rank by sales in that category and its saving. */
    private static JSONObject goods(Request req, JSONObject g) {
        JSONObject answer = new JSONObject(true);
        answer.putAll(g);
        String firstType = g.getString("firstTypeId");
        for (Object o : req.server.data().getJSONArray("yxTypes")) {
            if (firstType.equals(((JSONObject) o).getString("typeId"))) {
                answer.put("firstTypeName", ((JSONObject) o).getString("typeName"));
            }
        }
        int rank = 1;
        for (Object o : req.server.data().getJSONArray("yxGoods")) {
            JSONObject other = (JSONObject) o;
            if (firstType.equals(other.getString("firstTypeId")) && other.getIntValue("saleCount") > g.getIntValue("saleCount")) {
                rank++;
            }
        }
        answer.put("hotSaleSort", String.valueOf(rank));
        BigDecimal price = new BigDecimal(g.getString("price"));
        BigDecimal original = new BigDecimal(g.getString("originalPrice"));
        answer.put("discountAmount", original.subtract(price).toPlainString());
        answer.put("discountRate", price.multiply(BigDecimal.TEN).divide(original, 1, RoundingMode.HALF_UP).toPlainString());
        return answer;
    }

    /** All pick-up points with their distance in metres from the given location (nearest first); "" without one. */
    private static List<JSONObject> points(Request req, String latName, String lngName) {
        List<JSONObject> points = new ArrayList<>();
        boolean located = !req.str(latName).isEmpty() && !req.str(lngName).isEmpty();
        for (Object o : req.server.data().getJSONArray("pickupPoints")) {
            JSONObject p = new JSONObject(true);
            p.putAll((JSONObject) o);
            p.put("distance", located ? String.valueOf(Math.round(metres(p, Double.parseDouble(req.str(latName)),
                    Double.parseDouble(req.str(lngName))))) : "");
            points.add(p);
        }
        if (located) {
            points.sort(Comparator.comparing((JSONObject p) -> Long.parseLong(p.getString("distance"))));
        }
        return points;
    }

    /** Great-circle distance from a point record to lat/lng, in metres. */
    private static double metres(JSONObject p, double lat, double lng) {
        double lat1 = Math.toRadians(p.getDoubleValue("latitude"));
        double lat2 = Math.toRadians(lat);
        double dLng = Math.toRadians(lng - p.getDoubleValue("longitude"));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
