package com.norsalia.users.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 淘宝联盟：剪贴板的淘口令/链接识别，商品详情与猜你喜欢，收藏，高佣链接与授权备案，预估返还。
 * Data: "tbkGoods" (the affiliate goods, each with its 淘口令 "tpwd"), "shopCollects", "tbkRecords" (授权备案).
 */
public class TaobaoCommands implements Commands {

    /** 淘口令：￥AbCd1234￥ 一类 */
    private static final Pattern TPWD = Pattern.compile("[￥€$]([A-Za-z0-9]{8,14})[￥€$]");
    /** 淘宝/天猫商品链接里的商品id */
    private static final Pattern LINK = Pattern.compile("https?://\\S*(taobao|tmall|tb\\.cn)\\S*?[?&](id|item_id)=(\\d+)");

    @Override
    public void register(BackendServer server) {
        server.on("readTbk.queryIsTbkPopup", this::queryIsTbkPopup);
        server.on("readTbk.queryTpwdToUrl", this::queryTpwdToUrl);
        server.on("readTbk.queryTBKGoodDetails", this::queryTBKGoodDetails);
        server.on("readTbk.queryGuessLike", this::queryGuessLike);
        server.on("readTbk.queryHighCommissionChain", this::queryHighCommissionChain);
        server.on("readTbk.queryTbkReturnPrice", this::queryTbkReturnPrice);
        server.on("writeTbk.keepOnRecord", this::keepOnRecord);
        server.on("collect.addShopCollect", this::addShopCollect);
        server.on("collect.delShopCollect", this::delShopCollect);
    }

    /** 剪贴板内容是否弹出搜索框：淘口令、淘宝链接或可搜索的文字弹出，空白和其他网址不弹 */
    Object queryIsTbkPopup(Request req) {
        String text = req.str("keyWord").trim();
        boolean popup = TPWD.matcher(text).find() || LINK.matcher(text).find()
                || (!text.isEmpty() && !text.contains("http"));
        JSONObject result = new JSONObject(true);
        result.put("isTbkPopup", popup ? "1" : "0");
        return result;
    }

    /** 淘口令/链接解析为商品id；其他文字作为搜索关键字 */
    Object queryTpwdToUrl(Request req) throws Fail {
        String text = req.str("keyWord").trim();
        Matcher code = TPWD.matcher(text);
        Matcher link = LINK.matcher(text);
        boolean isCode = code.find();
        JSONObject result = new JSONObject(true);
        if (isCode || link.find()) {
            JSONObject goods = isCode ? find(req, "tpwd", code.group(1)) : find(req, "num_iid", link.group(3));
            if (goods == null) {
                throw new Fail("0002", "淘口令已失效或商品已下架");
            }
            result.put("num_iid", goods.getString("num_iid"));
            result.put("keyWord", "");
        } else if (text.isEmpty()) {
            throw new Fail("0002", "请输入搜索内容");
        } else {
            result.put("num_iid", "");
            result.put("keyWord", text);
        }
        return result;
    }

    /** 商品详情：预估返还与当前用户是否收藏 */
    Object queryTBKGoodDetails(Request req) throws Fail {
        JSONObject goods = goods(req);
        JSONObject result = new JSONObject(true);
        result.putAll(goods);
        result.put("returnPrice", returnPrice(goods));
        String phone = req.server.phoneOf(req.userkey);
        result.put("isCollect", phone != null && collect(req, phone, goods.getString("num_iid")) != null ? "1" : "0");
        return result;
    }

    /** 猜你喜欢：同类目的其他商品在前，按销量，分页 */
    Object queryGuessLike(Request req) throws Fail {
        JSONObject goods = goods(req);
        String category = goods.getString("category");
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject g : all(req, "tbkGoods")) {
            if (!g.getString("num_iid").equals(goods.getString("num_iid"))) {
                others.add(g);
            }
        }
        others.sort((a, b) -> category.equals(a.getString("category")) != category.equals(b.getString("category"))
                ? (category.equals(a.getString("category")) ? -1 : 1)
                : b.getIntValue("volume") - a.getIntValue("volume"));
        JSONArray list = new JSONArray();
        for (JSONObject g : BackendServer.page(others, req.intParam("page", 1), req.intParam("pageSize", 6))) {
            JSONObject item = new JSONObject(true);
            item.put("tao_id", g.getString("num_iid"));
            item.put("tao_title", g.getString("title"));
            item.put("pict_url", g.getString("pict_url"));
            item.put("zk_final_price", g.getString("zk_final_price"));
            item.put("shop_title", g.getString("shop_title"));
            item.put("shop_dsr", g.getString("shop_dsr"));
            list.add(item);
        }
        JSONObject result = new JSONObject(true);
        result.put("count", others.size());
        result.put("list", list);
        return result;
    }

    /** 高佣购买链接：用户授权备案后才有 */
    Object queryHighCommissionChain(Request req) throws Fail {
        JSONObject goods = goods(req);
        JSONObject record = record(req, req.user());
        if (record == null) {
            throw new Fail("0002", "请先授权淘宝账号");
        }
        JSONObject result = new JSONObject(true);
        result.put("url", "https://uland.taobao.com/item/edetail?id=" + goods.getString("num_iid")
                + "&relationId=" + record.getString("relationId"));
        return result;
    }

    Object queryTbkReturnPrice(Request req) throws Fail {
        JSONObject result = new JSONObject(true);
        result.put("returnPrice", returnPrice(goods(req)));
        return result;
    }

    /** 淘宝授权备案：授权码换得渠道关系id */
    Object keepOnRecord(Request req) throws Fail {
        String phone = req.user();
        String code = req.str("code").trim();
        if (code.isEmpty()) {
            throw new Fail("0002", "授权失败");
        }
        JSONObject record = record(req, phone);
        if (record == null) {
            record = new JSONObject(true);
            record.put("phone", phone);
            record.put("relationId", String.valueOf(2300000000L + all(req, "tbkRecords").size() + 1));
            req.server.data().getJSONArray("tbkRecords").add(record);
        }
        record.put("code", code);
        return null;
    }

    Object addShopCollect(Request req) throws Fail {
        String phone = req.user();
        String goodsId = req.str("goodsId");
        if (find(req, "num_iid", goodsId) == null) {
            throw new Fail("0002", "商品不存在或已下架");
        }
        if (collect(req, phone, goodsId) == null) {
            JSONObject c = new JSONObject(true);
            c.put("phone", phone);
            c.put("goodsId", goodsId);
            c.put("goodsType", req.str("goodsType"));
            c.put("type", req.str("type"));
            req.server.data().getJSONArray("shopCollects").add(c);
        }
        return null;
    }

    Object delShopCollect(Request req) throws Fail {
        JSONObject c = collect(req, req.user(), req.str("goodsId"));
        if (c == null) {
            throw new Fail("0002", "未收藏该商品");
        }
        req.server.data().getJSONArray("shopCollects").remove(c);
        return null;
    }

    // ---- data ----

    @SuppressWarnings("unchecked")
    private static List<JSONObject> all(Request req, String section) {
        return (List<JSONObject>) (List<?>) req.server.data().getJSONArray(section);
    }

    private static JSONObject find(Request req, String field, String value) {
        for (JSONObject g : all(req, "tbkGoods")) {
            if (value.equals(g.getString(field))) {
                return g;
            }
        }
        return null;
    }

    /** 请求的 num_iid 对应的商品 */
    private static JSONObject goods(Request req) throws Fail {
        JSONObject g = find(req, "num_iid", req.str("num_iid"));
        if (g == null) {
            throw new Fail("0002", "商品不存在或已下架");
        }
        return g;
    }

    private static JSONObject collect(Request req, String phone, String goodsId) {
        for (JSONObject c : all(req, "shopCollects")) {
            if (phone.equals(c.getString("phone")) && goodsId.equals(c.getString("goodsId")) && "2".equals(c.getString("type"))) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject record(Request req, String phone) {
        for (JSONObject r : all(req, "tbkRecords")) {
            if (phone.equals(r.getString("phone"))) {
                return r;
            }
        }
        return null;
    }

    /** 预估返还 = 券后价 × 佣金比例 */
    private static String returnPrice(JSONObject goods) {
        return new BigDecimal(goods.getString("zk_final_price")).multiply(new BigDecimal(goods.getString("commission_rate")))
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString();
    }
}
