package com.norsalia.users.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 优选 orders and paying for them. An order of data "yxOrders":
 * <pre>
 *   orderId, orderCode, phone (owner), addTime "yyyy-MM-dd HH:mm:ss",
 *   orderStatus "1" to pay, "2" to pick up (dispatchMode "2") / to deliver ("1"), "3" sent, "4" done, "5" cancelled;
 *   payEndTime (optional; else an unpaid order can be paid for 15 minutes from addTime), payWay ("1" Alipay,
 *   "2" WeChat, "3" Huabei; "" unpaid), isEvaluate ("1" can be reviewed), buyerRemark,
 *   dispatchMode, pickupPointId, pickupName, pickupAddress, pickupLongitude, pickupLatitude, pinkupLeader, pinkupTel,
 *   pickupCode, selectTime, cneeName, cneeTel, cneeAddress,
 *   allAmount (goods), discountTotalAmount, freight, totalAmount (to pay),
 *   goods [{goodsId, goodsName, goodsPicture, spec, price, quantity, goodsAmount}]
 * </pre>
 * A membership order of data "memberOrders": orderId, orderCode, phone, addTime, orderStatus ("1" to pay),
 * payEndTime (optional, as above), monthLength, mealName, totalAmount.
 * A pay record of data "payRecords": payId, orderId, orderType ("9" 优选, "8" membership), payWay, phone, amount,
 * status "0" unpaid, addTime. The payment services never answer paid, so no record is ever paid.
 */
public class YouxuanOrderCommands implements Commands {

    static final long PAY_MINUTES = 15;

    private static final String PARTNER_ID = "1230000109";

    private int paySeq = 5000;

    @Override
    public void register(BackendServer server) {
        server.on("apporder.gotoPay", this::gotoPay);
        server.on("pay.prePay", this::prePay);
        server.on("yxOrder.newOrderByYx", this::newOrder);
    }

    @Override
    public void loaded(JSONObject data) {
        for (Object o : data.getJSONArray("yxOrders")) {
            JSONObject order = (JSONObject) o;
            if (order.containsKey("addedMinutesAgo")) {
                long at = System.currentTimeMillis() - order.getLongValue("addedMinutesAgo") * 60_000;
                order.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)));
                order.remove("addedMinutesAgo");
            }
        }
    }

    /**
     * A new unpaid order of the user for the posted goodsList (goodsId, quantity) at the current prices (the seckill
     * price while on seckill), to pick up at the point addressId, or with dispatchMode "1" delivered by the delivery
     * shop to the user's address addressId; "1002" when the posted freight is not the stand-in's (none for picking
     * up, the delivery shop's rule for the address's distance).
     */
    Object newOrder(Request req) throws Fail {
        String phone = req.user();
        boolean delivery = "1".equals(req.str("dispatchMode"));
        JSONObject address = null;   // the user's address to deliver to, or the pick-up point
        for (Object o : delivery ? AddressCommands.addresses(req) : req.server.data().getJSONArray("pickupPoints")) {
            if (req.str("addressId").equals(((JSONObject) o).getString(delivery ? "addressId" : "pickupPointId"))) {
                address = (JSONObject) o;
            }
        }
        if (address == null) {
            throw new Fail("0002", delivery ? "请选择收货地址" : "请选择提货地址");
        }
        JSONObject point = delivery ? YouxuanDispatchCommands.shop(req) : address;
        String fee = delivery ? YouxuanDispatchCommands.freight(point, YouxuanDispatchCommands.distance(req,
                address.getString("latitude"), address.getString("longitude"))) : "0";
        if (fee == null) {
            throw new Fail("0002", "该地址不在配送范围内");
        }
        BigDecimal freight = new BigDecimal(fee);
        if (new BigDecimal(req.str("freight").isEmpty() ? "0" : req.str("freight")).compareTo(freight) != 0) {
            throw new Fail("1002", "配送费价格发生变化");
        }
        JSONArray posted = req.params.getJSONArray("goodsList");
        if (posted == null || posted.isEmpty()) {
            throw new Fail("0002", "请选择商品");
        }
        BigDecimal all = BigDecimal.ZERO;
        JSONArray goods = new JSONArray();
        for (Object o : posted) {
            JSONObject g = YouxuanCommands.find(req, ((JSONObject) o).getString("goodsId"));
            int quantity = ((JSONObject) o).getIntValue("quantity");
            if (g == null || !"1".equals(g.getString("isForSale")) || quantity < 1 || quantity > g.getIntValue("qty")) {
                throw new Fail("0002", (g == null ? "商品" : g.getString("goodsName")) + "库存不足");
            }
            BigDecimal price = YouxuanCommands.price(g);
            JSONObject line = new JSONObject(true);
            line.put("goodsId", g.getString("goodsId"));
            line.put("goodsName", g.getString("goodsName"));
            line.put("goodsPicture", g.getString("goodsImg"));
            line.put("spec", g.getString("goodsSpec"));
            line.put("price", price.toPlainString());
            line.put("quantity", String.valueOf(quantity));
            line.put("goodsAmount", price.multiply(BigDecimal.valueOf(quantity)).toPlainString());
            goods.add(line);
            all = all.add(price.multiply(BigDecimal.valueOf(quantity)));
        }
        JSONArray orders = req.server.data().getJSONArray("yxOrders");
        Date now = new Date();
        JSONObject order = new JSONObject(true);
        order.put("orderId", "Y" + (1001 + orders.size()));
        order.put("orderCode", "YX" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (1001 + orders.size()));
        order.put("phone", phone);
        order.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        order.put("orderStatus", "1");
        order.put("payWay", "");
        order.put("isEvaluate", "0");
        order.put("buyerRemark", req.str("serviceRemark"));
        order.put("dispatchMode", req.str("dispatchMode"));
        order.put("pickupPointId", point.getString("pickupPointId"));
        order.put("pickupName", point.getString("name"));
        order.put("pickupAddress", point.getString("address"));
        order.put("pickupLongitude", point.getString("longitude"));
        order.put("pickupLatitude", point.getString("latitude"));
        order.put("pinkupLeader", point.getString("leader"));
        order.put("pinkupTel", point.getString("leaderTel"));
        order.put("pickupCode", "");
        order.put("selectTime", delivery ? YouxuanDispatchCommands.deliveryTime(point) : point.getString("canPickTime"));
        order.put("cneeName", req.str("cneeName"));
        order.put("cneeTel", req.str("cneeTel"));
        order.put("cneeAddress", delivery ? address.getString("lbsName") + address.getString("houseNum") : "");
        order.put("allAmount", all.toPlainString());
        order.put("discountTotalAmount", "0.00");
        order.put("freight", freight.setScale(2).toPlainString());
        order.put("totalAmount", all.add(freight).toPlainString());
        order.put("goods", goods);
        orders.add(0, order);

        JSONObject result = new JSONObject(true);
        result.put("orderId", order.getString("orderId"));
        result.put("orderCode", order.getString("orderCode"));
        return result;
    }

    /** The amount and the seconds left to pay of the user's unpaid order. */
    Object gotoPay(Request req) throws Fail {
        JSONObject order = unpaid(req, null);
        JSONObject result = new JSONObject(true);
        result.put("remainPayTime", String.valueOf(remainSeconds(order)));
        result.put("totalAmount", order.getString("totalAmount"));
        result.put("shopName", order.getString(order.containsKey("mealName") ? "mealName" : "pickupName"));
        return result;
    }

    /** A pay record for the user's unpaid order, with the sign fields of the pay way. */
    Object prePay(Request req) throws Fail {
        JSONObject order = unpaid(req, req.str("orderType"));
        String payWay = req.str("payWay");
        if (!payWay.matches("[123]")) {
            throw new Fail("0002", "请选择支付方式");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject pay = new JSONObject(true);
        pay.put("payId", "P" + (++paySeq));
        pay.put("orderId", order.getString("orderId"));
        pay.put("orderType", req.str("orderType"));
        pay.put("payWay", payWay);
        pay.put("phone", req.user());
        pay.put("amount", order.getString("totalAmount"));
        pay.put("status", "0");
        pay.put("addTime", now);
        req.server.data().getJSONArray("payRecords").add(pay);

        JSONObject result = new JSONObject(true);
        result.put("payId", pay.getString("payId"));
        String signed;
        if ("2".equals(payWay)) {
            result.put("partnerId", PARTNER_ID);
            result.put("prepayId", "wx" + System.currentTimeMillis() + paySeq);
            result.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            result.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            result.put("wxPackage", "Sign=WXPay");
            // This stub signs only noncestr, package, partnerid, prepayid and timestamp, and adds
            // no merchant key. WeChat Pay's app-pay signature also covers appid and appends the
            // merchant API key before hashing.
            signed = "noncestr=" + result.getString("nonceStr") + "&package=Sign=WXPay&partnerid=" + PARTNER_ID
                    + "&prepayid=" + result.getString("prepayId") + "&timestamp=" + result.getString("timeStamp");
            result.put("sign", UserCommands.keyOf(signed));   // MD5, upper-case hex
        } else {
            // This stub puts out_trade_no, subject and total_amount at the top level. Alipay's
            // app-pay order string nests them in biz_content and also carries app_id, charset and
            // sign_type.
            signed = "method=alipay.trade.app.pay&out_trade_no=" + pay.getString("payId")
                    + "&subject=" + order.getString("orderCode") + "&timestamp=" + now
                    + "&total_amount=" + pay.getString("amount");
            result.put("sign", signed + "&sign=" + UserCommands.keyOf(signed));
        }
        return result;
    }

    /**
     * The user's order named by orderId, of an orderType that is paid here ("9": 优选, "8": membership; null: any),
     * still to pay in time.
     */
    private static JSONObject unpaid(Request req, String orderType) throws Fail {
        String phone = req.user();
        JSONObject order = null;
        for (String[] typeList : new String[][]{{"9", "yxOrders"}, {"8", "memberOrders"}}) {
            if (orderType != null && !typeList[0].equals(orderType)) {
                continue;
            }
            for (Object o : req.server.data().getJSONArray(typeList[1])) {
                if (req.str("orderId").equals(((JSONObject) o).getString("orderId"))) {
                    order = (JSONObject) o;
                }
            }
        }
        if (order == null || !phone.equals(order.getString("phone"))) {
            throw new Fail("0002", "订单不存在");
        }
        if (!"1".equals(order.getString("orderStatus"))) {
            throw new Fail("0002", "订单已支付或已取消");
        }
        if (remainSeconds(order) <= 0) {
            throw new Fail("0002", "订单已超过支付时间");
        }
        return order;
    }

    /** Seconds left to pay an order: until payEndTime, else 15 minutes from addTime. */
    static long remainSeconds(JSONObject order) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long end = order.containsKey("payEndTime") ? format.parse(order.getString("payEndTime")).getTime()
                    : format.parse(order.getString("addTime")).getTime() + PAY_MINUTES * 60_000;
            return Math.max(0, (end - System.currentTimeMillis()) / 1000);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
