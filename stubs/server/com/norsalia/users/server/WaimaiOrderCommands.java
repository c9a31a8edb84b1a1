package com.norsalia.users.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Takeout orders: pricing (goods, box fee, the best full-reduction activity, coupons), the coupons a user can
 * use, pickup times from the shop's hours, the pickup agreement and last contact, and creating orders.
 * Data: shops and goods as ShopCommands; "waimaiCoupons", "waimaiOrders", "accountBalances" (per phone).
 */
public class WaimaiOrderCommands implements Commands {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("HH:mm");

    @Override
    public void register(BackendServer server) {
        server.on("apporder.checkOrder", this::checkOrder);
        server.on("runOrder.appQueryAvailableCouponCount", this::couponCount);
        server.on("runOrder.appQueryAvailableCouponList", this::couponList);
        server.on("sendtime.querySelfSendTimeList", this::selfSendTimes);
        server.on("orderpk.queryPickUpAgreeStatus", this::pickUpAgreeStatus);
        server.on("orderpk.queryLastCnee", this::lastCnee);
        server.on("order.newOrderByWm", this::newOrder);
    }

    Object checkOrder(Request req) throws Fail {
        String phone = req.user();
        JSONObject shop = ShopCommands.shop(req, req.str("shopId"));
        Bill bill = new Bill(req, shop, req.params.getJSONArray("goods"), req.str("couponId"), req.str("couponSId"));
        JSONObject result = new JSONObject(true);
        result.put("shopId", shop.getString("shopId"));
        result.put("shopName", shop.getString("shopName"));
        result.put("goods", bill.goods);
        result.put("activities", bill.activities);
        result.put("actlist", bill.actlist);
        result.put("boxFee", money(bill.boxFee));
        result.put("freight", "0");
        result.put("isFreightFree", "1");
        result.put("thresholdPrice", money(bill.threshold));
        result.put("totalDiscountPrice", money(bill.discount));
        result.put("havingDiscount", bill.havingDiscount ? "1" : "0");
        result.put("totalPrice", money(bill.total));
        result.put("userBalance", money(balance(req, phone)));
        result.put("rewardAmount", "0");
        result.put("orderWNotice", shop.getString("notice"));
        return result;
    }

    Object couponCount(Request req) throws Fail {
        String phone = req.user();
        JSONObject result = new JSONObject(true);
        result.put("count", coupons(req, phone, "", dec(req.str("price"))).size());
        result.put("count2", coupons(req, phone, req.str("shopId"), dec(req.str("price"))).size());
        return result;
    }

    /** type "2": the shop's vouchers; otherwise the platform's coupons. */
    Object couponList(Request req) throws Fail {
        String shopId = "2".equals(req.str("type")) ? req.str("shopId") : "";
        JSONObject result = new JSONObject(true);
        result.put("list", coupons(req, req.user(), shopId, dec(req.str("price"))));
        return result;
    }

    Object selfSendTimes(Request req) throws Fail {
        JSONObject shop = ShopCommands.shop(req, req.str("shopId"));
        String dispath = "";
        for (String goodsId : req.str("goodsIds").split(",")) {
            if (!goodsId.isEmpty() && ShopCommands.goods(req, shop.getString("shopId"), goodsId) == null) {
                dispath = "有商品已下架，请返回重新选择";
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("isPreDelivery", shop.getString("isOpenPreDelivery"));
        result.put("dispath", dispath);
        result.put("list", days(shop, LocalDateTime.now()));
        return result;
    }

    /** 1 when the user has placed a pickup order before (and so accepted the agreement). */
    Object pickUpAgreeStatus(Request req) throws Fail {
        String phone = req.user();
        int status = 0;
        for (Object o : req.server.data().getJSONArray("waimaiOrders")) {
            if (phone.equals(((JSONObject) o).getString("phone")) && "1".equals(((JSONObject) o).getString("isToShop"))) {
                status = 1;
            }
        }
        JSONObject result = new JSONObject();
        result.put("pickUpAgreeStatus", status);
        return result;
    }

    /** The contact phone of the user's latest order, or none. */
    Object lastCnee(Request req) throws Fail {
        String phone = req.user();
        JSONObject last = null;
        for (Object o : req.server.data().getJSONArray("waimaiOrders")) {
            if (phone.equals(((JSONObject) o).getString("phone")) && ((JSONObject) o).getString("cneeTel") != null) {
                last = new JSONObject();
                last.put("cneeTel", ((JSONObject) o).getString("cneeTel"));
            }
        }
        return last;
    }

    Object newOrder(Request req) throws Fail {
        String phone = req.user();
        JSONObject shop = ShopCommands.shop(req, req.str("shopId"));
        if (!"1".equals(shop.getString("shopStatus"))) {
            throw new Fail("1003", "店铺已暂停接单");
        }
        boolean toShop = "1".equals(req.str("isToShop"));
        if (!toShop && req.params.containsKey("userLatitude") && metres(req.params.getDoubleValue("userLatitude"),
                req.params.getDoubleValue("userLongitude"), shop) > shop.getDoubleValue("deliveryRange")) {
            throw new Fail("1001", "收货地址超出配送范围");
        }
        if (!offered(days(shop, LocalDateTime.now()), req.str("selectTime"))) {
            throw new Fail("1004", "到店时间已失效，请重新选择");
        }
        Bill bill = new Bill(req, shop, req.params.getJSONArray("goodsList"), req.str("selectedCouponId"), req.str("selectedCouponSId"));
        BigDecimal deduction = "1".equals(req.str("isUseBalance")) ? dec(req.str("balanceDeduction")) : BigDecimal.ZERO;
        JSONObject account = account(req, phone);
        if (deduction.compareTo(bill.total) > 0 || deduction.compareTo(balance(req, phone)) > 0) {
            throw new Fail("0002", "余额抵扣金额有误");
        }
        if (deduction.signum() > 0) {
            account.put("balance", money(dec(account.getString("balance")).subtract(deduction)));
        }
        for (Object o : bill.goods) {
            JSONObject g = ShopCommands.goods(req, shop.getString("shopId"), ((JSONObject) o).getString("goodId"));
            g.put("discountStock", String.valueOf(g.getIntValue("discountStock") - ((JSONObject) o).getIntValue("count")));
        }
        for (JSONObject c : bill.coupons) {
            c.put("status", "1");
        }
        JSONArray orders = req.server.data().getJSONArray("waimaiOrders");
        JSONObject order = new JSONObject(true);
        order.put("orderId", "W" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + orders.size());
        order.put("phone", phone);
        order.put("shopId", shop.getString("shopId"));
        order.put("shopName", shop.getString("shopName"));
        order.put("goods", bill.goods);
        order.put("activities", bill.activities);
        order.put("isToShop", toShop ? "1" : "0");
        order.put("selectTime", req.str("selectTime"));
        order.put("isFastest", req.intParam("isFastest", 0));
        order.put("toShopNum", req.str("toShopNum"));
        order.put("cneeTel", req.str("cneeTel"));
        order.put("serviceRemark", req.str("serviceRemark"));
        order.put("boxPrice", money(bill.boxFee));
        order.put("freight", "0");
        order.put("balanceDeduction", money(deduction));
        order.put("totalAmount", money(bill.total.subtract(deduction)));
        order.put("status", "0");
        order.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        orders.add(order);
        JSONObject result = new JSONObject();
        result.put("orderId", order.getString("orderId"));
        return result;
    }

    /** The goods priced from the data, the best activity the goods reach, the named coupons and the total. */
    static class Bill {
        final JSONArray goods = new JSONArray();
        final JSONArray activities = new JSONArray();
        final JSONArray actlist = new JSONArray();
        final List<JSONObject> coupons = new ArrayList<>();
        BigDecimal boxFee = BigDecimal.ZERO;
        BigDecimal threshold = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal total;
        boolean havingDiscount;

        Bill(Request req, JSONObject shop, JSONArray items, String couponId, String couponSId) throws Fail {
            if (items == null || items.isEmpty()) {
                throw new Fail("0002", "请选择商品");
            }
            BigDecimal goodsPrice = BigDecimal.ZERO;
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                int count = item.getIntValue("count");
                JSONObject g = ShopCommands.goods(req, shop.getString("shopId"), item.getString("goodId"));
                if (g == null || count < 1) {
                    throw new Fail("0002", "商品已下架，请重新选择");
                }
                if (count > g.getIntValue("discountStock")) {
                    throw new Fail("0002", g.getString("name") + "库存不足");
                }
                if (g.getIntValue("limitedNumber") > 0 && count > g.getIntValue("limitedNumber")) {
                    throw new Fail("0002", g.getString("name") + "每单限购" + g.getIntValue("limitedNumber") + "件");
                }
                BigDecimal price = dec(g.getString("price"));
                if (dec(g.getString("discountPrice")).signum() > 0) {
                    havingDiscount = true;
                    discount = discount.add(price.subtract(dec(g.getString("discountPrice"))).multiply(new BigDecimal(count)));
                    price = dec(g.getString("discountPrice"));
                }
                goodsPrice = goodsPrice.add(price.multiply(new BigDecimal(count)));
                boxFee = boxFee.add(dec(g.getString("boxPrice")).multiply(new BigDecimal(count)));
                JSONObject line = new JSONObject(true);
                line.put("goodId", g.getString("goodsId"));
                line.put("name", g.getString("name"));
                line.put("count", count);
                line.put("price", money(price));
                goods.add(line);
            }
            JSONObject best = null;
            for (Object o : shop.getJSONArray("activities")) {
                JSONObject act = (JSONObject) o;
                if (dec(act.getString("threshold")).compareTo(goodsPrice) <= 0
                        && (best == null || dec(act.getString("amount")).compareTo(dec(best.getString("amount"))) > 0)) {
                    best = act;
                }
            }
            BigDecimal reduced = BigDecimal.ZERO;
            if (best != null) {
                activities.add(best);
                actlist.add(best.getIntValue("actId"));
                reduced = dec(best.getString("amount"));
            }
            threshold = goodsPrice.subtract(reduced);
            reduced = reduced.add(coupon(req, couponId, "", threshold)).add(coupon(req, couponSId, shop.getString("shopId"), threshold));
            discount = discount.add(reduced);
            total = goodsPrice.add(boxFee).subtract(reduced).max(BigDecimal.ZERO);
        }

        /** The amount of the user's coupon with this userGetId (none named: 0); Fail when it can't be used here. */
        private BigDecimal coupon(Request req, String userGetId, String shopId, BigDecimal price) throws Fail {
            if (userGetId.isEmpty()) {
                return BigDecimal.ZERO;
            }
            for (JSONObject c : WaimaiOrderCommands.coupons(req, req.user(), shopId, price)) {
                if (userGetId.equals(c.getString("userGetId"))) {
                    coupons.add(c);
                    return dec(c.getString("amount"));
                }
            }
            throw new Fail("0002", "该券不可用");
        }
    }

    /** The user's unused coupons of the shop ("": the platform's) whose minimum the price reaches. */
    static List<JSONObject> coupons(Request req, String phone, String shopId, BigDecimal price) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : req.server.data().getJSONArray("waimaiCoupons")) {
            JSONObject c = (JSONObject) o;
            if (phone.equals(c.getString("phone")) && shopId.equals(c.getString("shopId")) && "0".equals(c.getString("status"))
                    && dec(c.getString("minPrice")).compareTo(price) <= 0) {
                list.add(c);
            }
        }
        return list;
    }

    /** The pickup times of today (from 20 minutes on, the first the fastest) and, with pre-delivery, tomorrow. */
    static JSONArray days(JSONObject shop, LocalDateTime now) {
        JSONArray days = new JSONArray();
        String hours = shop.getString("hours");
        for (int d = 0; hours != null && hours.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d") && d < ("1".equals(shop.getString("isOpenPreDelivery")) ? 2 : 1); d++) {
            LocalDate date = now.toLocalDate().plusDays(d);
            JSONArray times = new JSONArray();
            for (LocalTime t = LocalTime.parse(hours.substring(0, 5)); ShopCommands.inHours(hours, t); t = t.plusMinutes(30)) {
                if (d > 0 || date.atTime(t).isAfter(now.plusMinutes(20))) {
                    JSONObject time = new JSONObject(true);
                    time.put("time", t.format(MINUTE));
                    time.put("isfastest", d == 0 && times.isEmpty() ? "1" : "0");
                    times.add(time);
                }
                if (t.plusMinutes(30).isBefore(t)) {
                    break;
                }
            }
            if (!times.isEmpty()) {
                JSONObject day = new JSONObject(true);
                day.put("date", date.format(DAY));
                day.put("day", d == 0 ? "今日" : "明日");
                day.put("week", "周" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1));
                day.put("list", times);
                days.add(day);
            }
        }
        return days;
    }

    /** Whether "yyyy-MM-dd HH:mm" is one of the offered times. */
    static boolean offered(JSONArray days, String selectTime) {
        for (Object d : days) {
            for (Object t : ((JSONObject) d).getJSONArray("list")) {
                if (selectTime.equals(((JSONObject) d).getString("date") + " " + ((JSONObject) t).getString("time"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user's entry of "accountBalances" (made when missing). */
    static JSONObject account(Request req, String phone) {
        JSONArray accounts = req.server.data().getJSONArray("accountBalances");
        for (Object o : accounts) {
            if (phone.equals(((JSONObject) o).getString("phone"))) {
                return (JSONObject) o;
            }
        }
        JSONObject account = new JSONObject(true);
        account.put("phone", phone);
        account.put("balance", "0");
        accounts.add(account);
        return account;
    }

    static BigDecimal balance(Request req, String phone) {
        return dec(account(req, phone).getString("balance"));
    }

    static double metres(double lat, double lng, JSONObject shop) {
        double dLat = Math.toRadians(shop.getDoubleValue("latitude") - lat);
        double dLng = Math.toRadians(shop.getDoubleValue("longitude") - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(shop.getDoubleValue("latitude"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static BigDecimal dec(String s) {
        try {
            return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
