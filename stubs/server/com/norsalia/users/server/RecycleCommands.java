package com.norsalia.users.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Door-to-door recycling: the categories (data "recyclingTypes", with their weight ranges and prices), the recycle
 * page's banner columns (data "homeColumns" by type) and the user's points (data "userPoints"), and the user's
 * recycling orders (data "recyclingOrders", status 1 waiting, 2 on the way, 3 done, 4 cancelled).
 */
public class RecycleCommands implements Commands {

    private static final int PAGE_SIZE = 10;

    private int seq = 2000;

    @Override
    public void register(BackendServer server) {
        server.on("useraccount.queryRecyclingTypeListApp", this::typeList);
        server.on("home.queryCityHomeApp", this::home);
        server.on("order.addRecyclingOrder", this::add);
        server.on("order.appQueryRecyclingOrderList", this::list);
        server.on("order.appQueryRecyclingOrderDetail", this::detail);
        server.on("order.delRecyclingOrder", this::del);
    }

    Object typeList(Request req) {
        JSONObject result = new JSONObject(true);
        result.put("list", req.server.data().getJSONArray("recyclingTypes"));
        return result;
    }

    /** The columns of the page type (7: recycling) and the user's points. */
    Object home(Request req) throws Fail {
        String phone = req.user();
        JSONObject info = new JSONObject(true);
        info.put("integral", 0);
        for (Object p : req.server.data().getJSONArray("userPoints")) {
            if (phone.equals(((JSONObject) p).getString("userPhone"))) {
                info.put("integral", ((JSONObject) p).getIntValue("integral"));
            }
        }
        JSONArray list = new JSONArray();
        for (Object c : req.server.data().getJSONArray("homeColumns")) {
            if (req.str("type").equals(((JSONObject) c).getString("type"))) {
                list.add(c);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("info", info);
        result.put("list", list);
        return result;
    }

    Object add(Request req) throws Fail {
        String phone = req.user();
        JSONObject type = find(req.server.data().getJSONArray("recyclingTypes"), "typeId", req.str("typeId"));
        if (type == null) {
            throw new Fail("0002", "请选择回收分类");
        }
        if (!type.getJSONArray("weights").contains(req.str("weight"))) {
            throw new Fail("0002", "请选择重量区间");
        }
        JSONObject address = find(AddressCommands.addresses(req), "addressId", req.str("addressId"));
        if (address == null) {
            throw new Fail("0002", "请选择上门地址");
        }
        if (req.str("selectTime").isEmpty()) {
            throw new Fail("0002", "请选择上门时间");
        }
        Date now = new Date();
        JSONObject order = new JSONObject(true);
        order.put("orderId", "R" + (++seq));
        order.put("orderCode", "HS" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + seq);
        order.put("userPhone", phone);
        order.put("status", "1");
        order.put("typeId", type.getString("typeId"));
        order.put("typeName", type.getString("name"));
        order.put("amount", type.getString("amount"));
        order.put("weight", req.str("weight"));
        order.put("isFree", req.str("isFree"));
        order.put("isFastest", req.str("isFastest"));
        order.put("selectTime", req.str("selectTime"));
        order.put("addressId", address.getString("addressId"));
        order.put("sendAddress", address.getString("lbsName") + address.getString("houseNum"));
        order.put("sendName", address.getString("name"));
        order.put("sendPhone", address.getString("phone"));
        order.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        order.put("cancleOperator", "");
        req.server.data().getJSONArray("recyclingOrders").add(0, order);
        JSONObject result = new JSONObject(true);
        result.put("orderId", order.getString("orderId"));
        return result;
    }

    /** The user's orders of one status (all when none is given), newest first, a page of 10; count = pages. */
    Object list(Request req) throws Fail {
        String phone = req.user();
        List<Object> orders = new ArrayList<>();
        for (Object o : req.server.data().getJSONArray("recyclingOrders")) {
            JSONObject order = (JSONObject) o;
            if (phone.equals(order.getString("userPhone"))
                    && (req.str("status").isEmpty() || req.str("status").equals(order.getString("status")))) {
                orders.add(order);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("count", (orders.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        result.put("list", BackendServer.page(orders, req.intParam("page", 1), PAGE_SIZE));
        return result;
    }

    Object detail(Request req) throws Fail {
        return order(req);
    }

    /** type 1: cancel a waiting order (by the user); type 2: delete the order. */
    Object del(Request req) throws Fail {
        JSONObject order = order(req);
        if ("2".equals(req.str("type"))) {
            req.server.data().getJSONArray("recyclingOrders").remove(order);
        } else if (!"1".equals(order.getString("status"))) {
            throw new Fail("0002", "订单已不能取消");
        } else {
            order.put("status", "4");
            order.put("cancleOperator", "1");
        }
        return null;
    }

    /** The user's order named by the param orderId. */
    private static JSONObject order(Request req) throws Fail {
        JSONObject order = find(req.server.data().getJSONArray("recyclingOrders"), "orderId", req.str("orderId"));
        if (order == null || !req.user().equals(order.getString("userPhone"))) {
            throw new Fail("0002", "订单不存在");
        }
        return order;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
