/*
 * Robolectric tests for the home-delivery shop, its delivery cart and the delivery order screen.
 * setUp logs in the sample user and goes from the home page to a goods detail and then to the
 * shop, each time opening the activity the previous screen started. The shop field is shared and
 * is reassigned when a test reopens the shop. The cart helper reads the local database through
 * MainTabAct.dbTools. The order helpers add the seckill apple, pick an address from the list and
 * relay the result to the order screen, and submit reads the created order back from the server.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.Support.text;
import static com.norsalia.users.activitys.ShequYouXuanActTest.names;
import static com.norsalia.users.activitys.ShequYouXuanActTest.open;
import static com.norsalia.users.activitys.ShequYouXuanActTest.page;
import static com.norsalia.users.activitys.ShequYouXuanActTest.row;
import static com.norsalia.users.activitys.ShequYouXuanActTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.activitys.youxuan.WYouxuanAct;
import com.norsalia.users.activitys.youxuan.WYouxuanCommitAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.activitys.youxuan.YouxuanPayAct;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.server.BackendServer;
import com.norsalia.users.server.Fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 优选送货上门：配送店铺、配送购物车，确认并提交配送订单（配送站运费规则 1,3;3,5;5,8：1 公里内 3 元，3 公里内 5 元，5 公里内 8 元） */
@RunWith(RobolectricTestRunner.class)
public class WYouxuanActTest {

    /**
     * Set by setUp and replaced whenever a test reopens the shop, so later helpers act on the
     * newest instance.
     */
    private WYouxuanAct shop;

    /** 样例用户登录，手机在新街口附近（离配送站约 1.5 公里）：首页 → 商品详情 → 送货上门 */
    @Before
    public void setUp() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        ShequYouXuanAct home = open(ShequYouXuanAct.class, ShequYouXuanActTest.fromMainTab());
        Support.click(row(page(home, 0), "赣南脐橙"));
        YouXuanGoodsDetailAct detail = open(YouXuanGoodsDetailAct.class, shadowOf(home).getNextStartedActivity());
        Support.click(detail.findViewById(R.id.jdgg_ll));
        // The delivery shop is whatever activity the detail screen started after the delivery
        // entry was tapped.
        shop = open(WYouxuanAct.class, shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Lists the local cart rows of one goodsType as "goodsIdxnum" joined by spaces, for example
     * "g06x1 g04x2"; an empty cart gives "".
     */
    private static String cart(int goodsType) {
        StringBuilder sb = new StringBuilder();
        for (YxGoodsSaveBean bean : MainTabAct.dbTools.getYxGoodsList(goodsType)) {
            sb.append(bean.getGoodsId()).append("x").append(bean.getNum()).append(" ");
        }
        return sb.toString().trim();
    }

    @Test
    public void theShopShowsItsHeaderAndSeckillGoodsPlusFillsTheDeliveryCartAndClearingEmptiesIt() throws Exception {
        assertEquals("诺莎优选配送站|销售1268单  |  ", text(shop, R.id.shop_name_tv) + "|" + text(shop, R.id.sale_tv));
        assertTrue(text(shop, R.id.time_tv).matches("(今天|明天)\\d\\d:\\d\\d前送达"));
        RecyclerView left = (RecyclerView) shop.findViewById(R.id.left_rv);
        RecyclerView right = (RecyclerView) shop.findViewById(R.id.right_rv);
        // The seckill entry comes first in the category list, with its label split over two lines.
        assertTrue(texts(left).startsWith("限时\n秒杀|叶菜|根茎|"));
        assertEquals("大白菜 1棵约2kg|红富士苹果 1.5kg|土鸡蛋 30枚|", names(right));

        Support.click(row(right, "红富士苹果").findViewById(R.id.buy_btn));
        // Child 2 is the third category, 根茎, whose goods load asynchronously.
        Support.click(left.getChildAt(2));
        Support.await(() -> names(right).equals("土豆 1kg|胡萝卜 500g|"));
        Support.click(row(right, "土豆").findViewById(R.id.buy_btn));
        // buy_btn puts the first unit in the cart and add_iv adds a second, giving g04x2.
        Support.click(row(right, "土豆").findViewById(R.id.add_iv));
        // Both goods go into the delivery cart (type 1), and cart 0 stays empty.
        assertEquals("g06x1 g04x2", cart(1));
        assertEquals("", cart(0));
        // 3 items and ￥5 freight for about 1.5 km, the 1 to 3 km tier. The apple costs 9.9 (12.9 -
        // 3 later), so 22.7 - 5 - 9.9 = 7.8 leaves 3.9 per potato.
        assertEquals("3 配送费:￥5 合计:￥ 22.7", String.join(" ", text(shop, R.id.shopcar_icon_number_tv),
                text(shop, R.id.freight_tv), text(shop, R.id.total_tv)));

        Support.click(shop.findViewById(R.id.shopcar_icon_layout));
        Support.settle();
        assertEquals("红富士苹果 1.5kg|土豆 1kg|", names((RecyclerView) shop.findViewById(R.id.shopcar_list_rv)));
        Support.click(shop.findViewById(R.id.shopcar_list_clear_tv));
        // Clearing asks for confirmation first; sure_tv on the latest dialog confirms.
        Support.click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
        Support.settle();
        assertEquals("", cart(1));
        // After clearing, the list stays on the 根茎 category, and the potato row shows its buy
        // button again.
        assertEquals("土豆 1kg|胡萝卜 500g|", names(right));
        assertEquals(View.VISIBLE, row(right, "土豆").findViewById(R.id.buy_btn).getVisibility());
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.shopcar_icon_number_tv).getVisibility());
    }

    /** 再进店铺时首页没查到：购物车里还有商品，点去下单不动 */
    @Test
    public void withoutTheShopInfoToOrderDoesNothing() throws Exception {
        Support.click(row((RecyclerView) shop.findViewById(R.id.right_rv), "红富士苹果").findViewById(R.id.buy_btn));
        // From here on the shop's home query fails, while the apple already in the local cart
        // stays.
        BackendServer.get().on("home.queryYxDispatchHome", req -> {
            throw new Fail("0002", "配送站休息中");
        });
        shop = open(WYouxuanAct.class, new Intent(shop, WYouxuanAct.class));
        Support.click(shop.findViewById(R.id.shopcar_jiesuan_tv));
        // Without the shop info, tapping to order starts nothing.
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    /** 秒杀的红富士苹果加入配送购物车，去下单 */
    private WYouxuanCommitAct toOrder() throws Exception {
        Support.click(row((RecyclerView) shop.findViewById(R.id.right_rv), "红富士苹果").findViewById(R.id.buy_btn));
        Support.click(shop.findViewById(R.id.shopcar_jiesuan_tv));
        return open(WYouxuanCommitAct.class, shadowOf(shop).getNextStartedActivity());
    }

    /** 去下单，在地址列表中选第 index 个地址 */
    private WYouxuanCommitAct order(int index) throws Exception {
        return choose(toOrder(), index);
    }

    private static WYouxuanCommitAct choose(WYouxuanCommitAct order, int index) throws Exception {
        Support.click(order.findViewById(R.id.address_main_layout));
        Intent started = shadowOf(order).getNextStartedActivity();
        // Only checks that the address list is opened with the int extra type 6.
        assertEquals("6", String.valueOf(started.getIntExtra("type", 0)));
        AddressListAct list = open(AddressListAct.class, started);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        // Waits until the list has a row at index before tapping it.
        Support.await(() -> rv.getChildCount() > index);
        Support.click(rv.getChildAt(index));
        // Robolectric does not pass a result between activities built separately, so the list's
        // result code and intent are handed to the order screen by hand.
        shadowOf(order).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return order;
    }

    private static JSONObject submit(WYouxuanCommitAct order) throws Exception {
        Support.click(order.findViewById(R.id.pay_tv));
        Support.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        // The created order is expected at index 0 of the server's yxOrders.
        JSONObject created = BackendServer.get().data().getJSONArray("yxOrders").getJSONObject(0);
        assertEquals(YouxuanPayAct.class.getName() + " " + created.getString("orderId"),
                pay.getComponent().getClassName() + " " + pay.getStringExtra("orderId"));
        return created;
    }

    @Test
    public void toOrderShowsTheChosenAddressItsFreightAndTheTotalAndSubmittingCreatesADeliveryOrder() throws Exception {
        WYouxuanCommitAct order = toOrder();
        assertEquals(View.VISIBLE, order.findViewById(R.id.choose_address_bt).getVisibility());
        // Address 1 is under 1 km away, so freight is ￥3 and the total is 9.9 + 3 = 12.9.
        choose(order, 1);
        assertEquals("王丽（女士） 13700001111 新街口中心大厦12楼1203 ￥3 ￥12.9", String.join(" ", text(order, R.id.name_tv),
                text(order, R.id.tel_tv), text(order, R.id.address_tv), text(order, R.id.freight_tv), text(order, R.id.total_price_tv)));
        assertTrue(text(order, R.id.pick_time_tv).matches("(今天|明天)\\d\\d:\\d\\d前送达"));

        JSONObject created = submit(order);
        assertEquals("Y1005 1 " + Support.SAMPLE_PHONE + " 1 新街口中心大厦12楼1203 3.00 12.90 g06", String.join(" ",
                created.getString("orderId"), created.getString("orderStatus"), created.getString("phone"), created.getString("dispatchMode"),
                created.getString("cneeAddress"), created.getString("freight"), created.getString("totalAmount"),
                created.getJSONArray("goods").getJSONObject(0).getString("goodsId")));
        // Submitting empties the delivery cart.
        assertEquals("", cart(1));

        // 所选地址记为配送地址：再进店铺时按它（离配送站不到 1 公里）查询，去下单时地址已填好
        assertEquals("A1002", MainTabAct.mWaimaiChoosedAddress.getAddressId());
        shop = open(WYouxuanAct.class, new Intent(shop, WYouxuanAct.class));
        assertEquals("配送费:￥3 合计:￥", text(shop, R.id.freight_tv));
        order = toOrder();
        assertEquals("新街口中心大厦12楼1203 ￥3 ￥12.9", String.join(" ", text(order, R.id.address_tv),
                text(order, R.id.freight_tv), text(order, R.id.total_price_tv)));
    }

    @Test
    public void aChangedFreightShowsTheNoticeAndCreatesNoOrder() throws Exception {
        WYouxuanCommitAct order = order(0);
        assertEquals("￥5 ￥14.9", text(order, R.id.freight_tv) + " " + text(order, R.id.total_price_tv));
        // The server's rule changes after the screen has priced the order; at about 1.5 km the fee
        // goes from 5 to 6.
        BackendServer.get().data().getJSONObject("yxDispatchShop").put("freightRule", "1,4;3,6;5,9");

        Support.click(order.findViewById(R.id.pay_tv));
        Support.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("优选配送费价格发生变化"));
        // Still 4 orders, so the changed fee stopped the order from being created.
        assertEquals(4, BackendServer.get().data().getJSONArray("yxOrders").size());
        Support.click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
        // Confirming the notice finishes the order screen.
        assertTrue(order.isFinishing());
    }

    /** 正好 1 公里处属于下一档（5 元），差 1 米还是 3 元；配送站按同一规则收下 5 元的订单 */
    @Test
    public void theFreightAtATierBoundaryIsTheNextTiers() throws Exception {
        // Adds two copies of address 0 that lie 999 m and 1000 m along a meridian from 32.05,
        // 118.78; they are appended after the existing entries, so they become indices 2 and 3.
        for (int metres : new int[]{999, 1000}) {
            // The JSON round-trip makes a deep copy, so editing it leaves address 0 unchanged.
            JSONObject address = JSONObject.parseObject(BackendServer.get().data().getJSONArray("addresses").getJSONObject(0).toJSONString());
            address.put("addressId", "A" + metres);
            address.put("lbsName", metres + "米处");
            // The latitude offset is the arc angle metres / 6371000 radians; 1000 m gives about
            // 0.008993 degrees.
            address.put("latitude", 32.05 + Math.toDegrees(metres / 6371000.0));
            address.put("longitude", 118.78);
            BackendServer.get().data().getJSONArray("addresses").add(address);
        }
        WYouxuanCommitAct order = order(2);
        assertEquals("999米处3栋2单元501 ￥3", text(order, R.id.address_tv) + " " + text(order, R.id.freight_tv));
        choose(order, 3);
        // At 1000 m the freight moves up to the ￥5 tier, so the total is 9.9 + 5 = 14.9.
        assertEquals("1000米处3栋2单元501 ￥5 ￥14.9", String.join(" ", text(order, R.id.address_tv),
                text(order, R.id.freight_tv), text(order, R.id.total_price_tv)));
        JSONObject created = submit(order);
        assertEquals("1000米处3栋2单元501 5.00 14.90", String.join(" ", created.getString("cneeAddress"), created.getString("freight"),
                created.getString("totalAmount")));
    }
}
