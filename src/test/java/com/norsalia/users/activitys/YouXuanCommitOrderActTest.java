/*
 * Drives the YouXuan cart tab and the confirm-order screen against the test backend. Setup seeds
 * the local cart table with three goods, opens home on its cart tab and waits for the total, so
 * each test starts from the same cart. The tests check how unchecking, deleting and clearing
 * invalid rows change storage and the total, what submitting stores as an order, and how the
 * confirm page shows without a pickup point.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.Support.text;
import static com.norsalia.users.activitys.ShequYouXuanActTest.open;
import static com.norsalia.users.activitys.ShequYouXuanActTest.row;
import static com.norsalia.users.activitys.ShequYouXuanActTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.activitys.youxuan.YouxuanPayAct;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.fragments.youxuan.YouxuanCartFragment;
import com.norsalia.users.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 优选购物车标签、确认订单和提交订单 */
@RunWith(RobolectricTestRunner.class)
public class YouXuanCommitOrderActTest {

    private ShequYouXuanAct home;
    private View cart;

    /** 本地购物车中有：红富士苹果（秒杀中）1 件，土鸡蛋（有秒杀价但未在秒杀）2 件，沃柑（已售罄）1 件；打开购物车标签 */
    @Before
    public void setUp() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        // Each entry is "goodsId:quantity", split on the colon. The third goods is the sold-out
        // one that later appears under invalid goods.
        for (String goods : new String[]{"g06:1", "g12:2", "g09:1"}) {
            YxGoodsSaveBean bean = new YxGoodsSaveBean();
            bean.setGoodsId(goods.split(":")[0]);
            bean.setNum(goods.split(":")[1]);
            MainTabAct.dbTools.insertYouxuanCartData(bean);
        }
        home = open(ShequYouXuanAct.class, ShequYouXuanActTest.fromMainTab());
        Support.click(home.findViewById(R.id.radio_shopcar));
        cart = home.getSupportFragmentManager().findFragmentByTag(YouxuanCartFragment.class.getName()).getView();
        // The total is filled in after the cart loads, so it must be awaited: 9.90 × 1 + 22.90 × 2
        // = 55.70, shown as "55.7". The sold-out row adds nothing.
        Support.await(() -> total().equals("55.7"));
    }

    private String total() {
        return ((TextView) cart.findViewById(R.id.total_tv)).getText().toString();
    }

    /**
     * Lists the goods ids in the local cart table, separated by spaces, so tests can check what
     * deletion really removed. An empty cart gives "".
     */
    private String cartIds() {
        StringBuilder sb = new StringBuilder();
        for (YxGoodsSaveBean bean : MainTabAct.dbTools.getYxGoodsList(0)) {
            sb.append(bean.getGoodsId()).append(" ");
        }
        return sb.toString().trim();
    }

    @Test
    public void theCartShowsItsGoodsUncheckingLowersTheTotalAndDeletingRemoves() throws Exception {
        RecyclerView goods = (RecyclerView) cart.findViewById(R.id.cart_rv);
        assertEquals("|红富士苹果 1.5kg|￥9.90|￥16.80|1||土鸡蛋 30枚|￥22.90|￥28.00|2|", texts(goods));
        assertEquals("失效商品|清空失效商品|沃柑 1.5kg|￥13.50|￥16.00|", texts(cart.findViewById(R.id.shixiao_ll)));

        // With the eggs unchecked only the apple's 9.90 × 1 counts. The apple's add button is
        // refused because its daily limit of one is already in the cart.
        Support.click(row(goods, "土鸡蛋").findViewById(R.id.check_cb));
        assertEquals("9.9", total());
        Support.click(row(goods, "红富士苹果").findViewById(R.id.add_iv));
        assertEquals("抱歉，该商品每日最多可购1份，您今日购买数量已达上限", ShadowToast.getTextOfLatestToast());

        // Delete removes only the checked row, here the apple, which leaves g12 and the invalid
        // g09 in storage. Clearing invalid rows then drops g09, and the total becomes 22.90 × 2 =
        // 45.8.
        Support.click(cart.findViewById(R.id.delete_tv));
        Support.await(() -> texts(goods).equals("|土鸡蛋 30枚|￥22.90|￥28.00|2|"));
        assertEquals("g12 g09", cartIds());
        Support.click(cart.findViewById(R.id.clear_shixiao_tv));
        Support.await(() -> !cart.findViewById(R.id.shixiao_ll).isShown());
        assertEquals("g12", cartIds());
        assertEquals("45.8", total());
    }

    @Test
    public void toOrderShowsTheGoodsAtTheStandInPricesAndSubmittingCreatesTheOrderAndEmptiesThoseCartRows() throws Exception {
        Support.click(cart.findViewById(R.id.clear_shixiao_tv));
        Support.click(cart.findViewById(R.id.commit_tv));
        YouXuanCommitOrderAct order = open(YouXuanCommitOrderAct.class, shadowOf(home).getNextStartedActivity());
        // 价格 × 件数，秒杀中的商品按秒杀价
        assertEquals("红富士苹果|共1件|9.90|¥16.80|土鸡蛋|共2件|22.90|¥28.00|", texts(order.findViewById(R.id.goods_list_rv)));
        // The confirm page repeats the cart sums: three pieces and 55.7 payable. The original
        // prices give 16.80 + 28.00 × 2 = 72.8, and 72.8 − 55.7 is shown as a 17.1 discount.
        assertEquals("共3件 ￥55.7 ￥72.8 -￥17.1 鼓楼便民点", String.join(" ", text(order, R.id.good_num_tv), text(order, R.id.total_price_tv),
                text(order, R.id.good_total_price), text(order, R.id.discount_price), text(order, R.id.pick_place_tv)));

        // 提货人：手机号为空时不接受
        Support.click(order.findViewById(R.id.edit_tv));
        // The pickup dialog stays open with both fields. A name with an empty phone is refused
        // with a toast and leaves the name view empty, while confirming again after filling the
        // phone shows "name,phone".
        Dialog pick = ShadowDialog.getLatestDialog();
        ((EditText) pick.findViewById(R.id.first_et)).setText("张三");
        Support.click(pick.findViewById(R.id.sure_tv));
        assertEquals("请填写提货人和手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(order, R.id.pick_name_tv));
        ((EditText) pick.findViewById(R.id.second_et)).setText(Support.SAMPLE_PHONE);
        Support.click(pick.findViewById(R.id.sure_tv));
        assertEquals("张三," + Support.SAMPLE_PHONE, text(order, R.id.pick_name_tv));

        // Paying asks for confirmation first. The wait is needed because the pay screen starts
        // only after the backend has created the order, which becomes the first entry of yxOrders.
        Support.click(order.findViewById(R.id.pay_tv));
        Support.click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
        Support.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        JSONObject created = BackendServer.get().data().getJSONArray("yxOrders").getJSONObject(0);
        assertEquals(YouxuanPayAct.class.getName() + " " + created.getString("orderId") + " " + created.getString("orderCode"),
                pay.getComponent().getClassName() + " " + pay.getStringExtra("orderId") + " " + pay.getStringExtra("orderCode"));
        assertEquals("Y1005 1 " + Support.SAMPLE_PHONE + " p02 张三 55.70", String.join(" ", created.getString("orderId"), created.getString("orderStatus"),
                created.getString("phone"), created.getString("pickupPointId"), created.getString("cneeName"), created.getString("totalAmount")));
        // Each goods line is goodsId, unit price, quantity and price × quantity. The eggs give
        // 22.90 × 2 = 45.80, and the two lines sum to the 55.70 order total.
        assertEquals("g06 9.90 1 9.90", line(created, 0));
        assertEquals("g12 22.90 2 45.80", line(created, 1));

        // Submitting deletes the ordered rows from the local table, and the cart tab redraws empty
        // with a zero total.
        assertEquals("", cartIds());
        Support.await(() -> ((RecyclerView) cart.findViewById(R.id.cart_rv)).getChildCount() == 0);
        assertEquals("0.0", total());
    }

    /** 附近没有提货点：确认订单页照常显示，提货点空着 */
    @Test
    public void withNoPickupPointTheOrderStillShows() throws Exception {
        // Answering the home query with an empty object leaves no pickup point, so the place text
        // is empty and the joined string ends in a space.
        BackendServer.get().on("home.queryYXHomeApp", req -> new JSONObject());
        Support.click(cart.findViewById(R.id.commit_tv));
        YouXuanCommitOrderAct order = open(YouXuanCommitOrderAct.class, shadowOf(home).getNextStartedActivity());
        assertEquals("共3件 ", text(order, R.id.good_num_tv) + " " + text(order, R.id.pick_place_tv));
    }

    private static String line(JSONObject order, int i) {
        JSONObject goods = order.getJSONArray("goods").getJSONObject(i);
        return String.join(" ", goods.getString("goodsId"), goods.getString("price"), goods.getString("quantity"), goods.getString("goodsAmount"));
    }
}
