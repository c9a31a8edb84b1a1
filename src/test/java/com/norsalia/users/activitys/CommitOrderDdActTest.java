/*
 * Robolectric tests of the pickup order confirmation screen. Each test resets the backend data,
 * logs in, asks the backend's checkOrder about a cart and opens CommitOrderDdAct with that answer.
 * The tests then press through the time picker, the people count, the agreement checkbox, the
 * coupon chooser and the pay button. They check the screen's texts, the toasts and dialogs shown,
 * and the orders recorded in the backend's waimaiOrders list.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.CheckOrderResult;
import com.norsalia.users.server.BackendServer;
import com.norsalia.users.ui.ChooseNumberDialog;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.SendTimeListDialog;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommitOrderDdActTest {

    /**
     * The cart holds one g11 and two g13. With the test data the screen totals it as ￥67.60.
     */
    private static final String TWO_GOODS = "[{\"goodId\":\"g11\",\"count\":1},{\"goodId\":\"g13\",\"count\":2}]";

    /**
     * open sets this and tearDown destroys it, so every test must call open. A second open
     * replaces it, which is why the last test destroys the first screen by hand.
     */
    private ActivityController<CommitOrderDdAct> controller;
    private CommitOrderDdAct act;

    /** Opens the screen as the shop's cart would: with the stand-in's checkOrder for the goods. */
    private void open(String shopId, String goods) throws Exception {
        // The body carries isSelfTake 1 and the userkey as it is when open runs, so login must
        // come before open.
        String body = "{\"module\":\"apporder\",\"method\":\"checkOrder\",\"userkey\":\"" + ContactUtils.USERKEY
                + "\",\"params\":{\"shopId\":\"" + shopId + "\",\"isSelfTake\":\"1\",\"goods\":" + goods + "}}";
        String answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(BackendServer.get().url())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build()).execute().body().string();
        Bundle params = new Bundle();
        params.putString("shopId", shopId);
        params.putString("boxFee", "0");
        // The same goods JSON is parsed again into GoodsItem parcelables, so the screen's bundle
        // lists exactly the items checkOrder priced.
        params.putParcelableArrayList("goods", new ArrayList<>(JSON.parseArray(goods, CheckOrderResult.GoodsItem.class)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitOrderDdAct.class)
                .putExtra("checkOrder", JSON.parseObject(answer).getObject("result", CheckOrderResult.class))
                .putExtra("bundleParams", params).putExtra("longitude", "99.167133").putExtra("latitude", "25.111802");
        // setup takes the activity through create, start and resume. settle then lets the screen's
        // first answers arrive before anything is asserted.
        controller = Robolectric.buildActivity(CommitOrderDdAct.class, intent).setup();
        act = controller.get();
        Support.settle();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private JSONArray orders() {
        // This is read live from the backend data, so it includes orders created during the test.
        return BackendServer.get().data().getJSONArray("waimaiOrders");
    }

    /** Presses the item of the latest dialog's list (right_rv), returns its text. */
    private String choose(int position) throws Exception {
        // Settling first lets the latest dialog's list lay out its rows. The position counts the
        // shown children.
        Support.settle();
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.right_rv);
        // The row view itself is cast to TextView, so this only suits dialogs whose rows are bare
        // TextViews.
        String text = ((TextView) list.getChildAt(position)).getText().toString();
        Support.click(list.getChildAt(position));
        Support.settle();
        return text;
    }

    @Test
    public void choosingATimeAndTwoPeopleAndSubmittingCreatesTheOrderAndOpensThePayScreen() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        open("m1", TWO_GOODS);
        RecyclerView goods = (RecyclerView) act.findViewById(R.id.goods_list_rv);
        assertEquals("车厘子 250g(特价)", ((TextView) goods.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("￥67.60", text(act, R.id.total_price_tv));

        Support.click(act.findViewById(R.id.layout_ziti));
        Support.await(() -> ShadowDialog.getLatestDialog() instanceof SendTimeListDialog);
        RecyclerView days = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.left_rv);
        Support.settle();
        // The last day row is pressed. The expected selectTime below uses tomorrow's date, so this
        // list must end with tomorrow.
        Support.click(days.getChildAt(days.getChildCount() - 1)); // 明日, from the shop's opening on
        // The pressed row's text is kept to build the expected selectTime.
        String time = choose(1);
        Support.click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
        Support.click(act.findViewById(R.id.layout_people));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseNumberDialog);
        // Row 1 of the number dialog gives 2 people, as the next assertion checks.
        choose(1);
        assertEquals("2人", text(act, R.id.people_num_tv));
        Support.click(act.findViewById(R.id.checkbox)); // 不同意到店自取协议：不提交
        Support.click(act.findViewById(R.id.pay_tv));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // Ticking the checkbox again restores agreement, so this pay press submits and the screen
        // finishes.
        Support.click(act.findViewById(R.id.checkbox));
        Support.click(act.findViewById(R.id.pay_tv));
        // The screen finishing marks that the order was created, and the started pay screen's
        // intent can then be read.
        Support.await(() -> act.isFinishing());

        Intent pay = shadowOf(act).getNextStartedActivity();
        // The newest order is the last element of waimaiOrders.
        JSONObject order = orders().getJSONObject(orders().size() - 1);
        assertEquals(WOrderPayAct.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("orderId"), pay.getStringExtra("orderId"));
        assertEquals("2", order.getString("toShopNum"));
        // LocalDate prints as yyyy-MM-dd, so the expected value is tomorrow's date, a space, then
        // the row text kept from choose(1).
        assertEquals(LocalDate.now().plusDays(1) + " " + time, order.getString("selectTime"));
        assertEquals("13912345678", order.getString("cneeTel"));
        // No coupon was chosen, so the stored total matches the ￥67.60 the screen showed.
        assertEquals("67.60", order.getString("totalAmount"));
        assertEquals(2, order.getJSONArray("goods").size());
    }

    @Test
    public void aChosenCouponLowersTheTotal() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        open("m1", TWO_GOODS);
        assertEquals("1张可用", text(act, R.id.couponTv));
        Support.click(act.findViewById(R.id.useCouponLayout));
        Support.settle();
        // The coupon row starts WUseCouponAct for a result. The test builds that screen from the
        // same intent, presses its first coupon, and feeds the result code and intent back to the
        // order screen.
        Intent chooser = shadowOf(act).getNextStartedActivityForResult().intent;
        WUseCouponAct coupons = Robolectric.buildActivity(WUseCouponAct.class, chooser).setup().get();
        Support.click(((RecyclerView) coupons.findViewById(R.id.list_rv)).getChildAt(0));
        shadowOf(act).receiveResult(chooser, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        Support.settle();
        assertEquals("-￥3.00", text(act, R.id.couponTv));
        // 67.60 − 3.00 = 64.60.
        assertEquals("￥64.60", text(act, R.id.total_price_tv));
    }

    @Test
    public void submittingIsRefusedWithoutATimeAndByAPausedShop() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        // The first shop's hours are blanked before open, so the screen is built from the edited
        // data.
        BackendServer.get().data().getJSONArray("waimaiShops").getJSONObject(0).put("hours", "");
        open("m1", TWO_GOODS);
        Support.click(act.findViewById(R.id.pay_tv));
        Support.settle();
        assertEquals("请选择到店时间", ShadowToast.getTextOfLatestToast());
        // This is destroyed by hand because open replaces controller. tearDown then destroys the
        // second screen.
        controller.destroy();

        open("m2", "[{\"goodId\":\"g21\",\"count\":1},{\"goodId\":\"g22\",\"count\":1}]");
        Support.click(act.findViewById(R.id.pay_tv));
        // For shop m2 the refusal comes as a dialog, not a toast, so the test waits for the
        // NoticeDialog.
        Support.await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("店铺已暂停接单", ((TextView) notice.findViewById(R.id.dialog_title_tv)).getText().toString());
        // Exactly one waimaiOrders entry must remain, so neither refused press added an order.
        assertEquals(1, orders().size());
    }
}
