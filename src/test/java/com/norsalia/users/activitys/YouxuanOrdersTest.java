/*
 * Exercises the YouXuan orders tab: listing by status, cancelling, order detail and writing
 * reviews. Setup logs in and posts two new unpaid orders straight to the backend over HTTP, so
 * they exist before the app asks for them, then opens home on its orders tab. Helpers open a
 * status page by tapping its tab, render rows as name, status and amount, and look up orders in
 * the backend's stored data. Reviews are reached through the first completed order, and the tests
 * check both what the screens show and what the backend stored.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.Support.text;
import static com.norsalia.users.activitys.ShequYouXuanActTest.open;
import static com.norsalia.users.activitys.ShequYouXuanActTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.luck.picture.lib.PictureSelector;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.activitys.youxuan.YouWriteAppriseAct;
import com.norsalia.users.activitys.youxuan.YouXuanAllCommentsAct;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.fragments.youxuan.ShequYouXuanOrdersFragment;
import com.norsalia.users.fragments.youxuan.YouxuanOrderDetailAct;
import com.norsalia.users.server.BackendServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 优选订单标签：列表、取消、详情、评价 */
@RunWith(RobolectricTestRunner.class)
public class YouxuanOrdersTest {

    private ShequYouXuanAct home;

    /** 样例用户下了两单（都未支付：土豆 2 件在新街口，菠菜 1 件在鼓楼），打开订单标签 */
    @Before
    public void setUp() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        // Created in this order, the potato order becomes Y1005 and the spinach one Y1006, which
        // is why the spinach order is the newest list row.
        order("p01", "g04", 2);
        order("p02", "g02", 1);
        home = open(ShequYouXuanAct.class, ShequYouXuanActTest.fromMainTab());
        Support.click(home.findViewById(R.id.radio_order));
    }

    private static void order(String point, String goodsId, int quantity) throws Exception {
        // Builds a newOrderByYx request by hand with the stored user key, a pickup address id,
        // zero freight, dispatch mode 2 and one goods line. The response is not read, since the
        // order only has to exist in the backend.
        String body = "{\"module\":\"yxOrder\",\"method\":\"newOrderByYx\",\"userkey\":\"" + ContactUtils.USERKEY + "\",\"params\":"
                + "{\"addressId\":\"" + point + "\",\"freight\":\"0\",\"dispatchMode\":\"2\",\"cneeName\":\"小诺\",\"cneeTel\":\""
                + Support.SAMPLE_PHONE + "\",\"goodsList\":[{\"goodsId\":\"" + goodsId + "\",\"quantity\":\"" + quantity + "\"}]}}";
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(BackendServer.get().url())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build()).execute();
    }

    /** 订单标签第 position 页（全部、待支付、待取货、已完成）的列表，点它的标签打开 */
    private RecyclerView page(int position) throws Exception {
        ShequYouXuanOrdersFragment orders = (ShequYouXuanOrdersFragment) home.getSupportFragmentManager()
                .findFragmentByTag(ShequYouXuanOrdersFragment.class.getName());
        Support.click(((SlidingTabLayout) orders.getView().findViewById(R.id.tab_layout)).getTitleView(position));
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so a page
        // fragment can be found only after the pager has created it, which the wait covers.
        Support.await(() -> orders.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position) != null);
        return (RecyclerView) orders.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.rv);
    }

    /** 各行：商品、状态、金额 */
    private static String rows(RecyclerView rv) {
        // Only children the RecyclerView has laid out are read, so rows scrolled off screen are
        // missing from the result.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            sb.append(text(row, R.id.goodsname_tv)).append(" ").append(text(row, R.id.order_status_tv)).append(" ")
                    .append(text(row, R.id.price_tv)).append("|");
        }
        return sb.toString();
    }

    /**
     * Searches the backend's yxOrders array by orderId. A missing id fails the test with an
     * AssertionError that carries the id.
     */
    private static JSONObject stored(String orderId) {
        for (Object o : BackendServer.get().data().getJSONArray("yxOrders")) {
            if (orderId.equals(((JSONObject) o).getString("orderId"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(orderId);
    }

    @Test
    public void theTabListsBothOrdersUnderAllAndTheUnpaidOnesUnderToPay() throws Exception {
        RecyclerView all = page(0);
        // The two new orders come first, newest first, followed by an older unpaid order already
        // in the backend data. The potatoes cost 3.90 × 2 = 7.80.
        Support.await(() -> rows(all).startsWith("菠菜 待支付 3.20|土豆 待支付 7.80|上海青...等2个商品 待支付 25.50|"));
        ((SmartRefreshLayout) all.getParent()).autoRefresh();   // 下拉刷新，回答到来前往下滑
        // Scrolling while the refresh is still pending checks that the list starts at the newest
        // row once the reply lands.
        all.scrollBy(0, 3000);
        Support.await(() -> rows(all).startsWith("菠菜 待支付 3.20|"));
        RecyclerView toPay = page(1);
        Support.await(() -> rows(toPay).equals("菠菜 待支付 3.20|土豆 待支付 7.80|上海青...等2个商品 待支付 25.50|"));
        // Only one order waits for pickup. Its pickup-code button opens a dialog whose texts are
        // the label and the code.
        RecyclerView toPick = page(2);
        Support.await(() -> rows(toPick).equals("土豆 待取货 7.80|"));
        Support.click(toPick.getChildAt(0).findViewById(R.id.ztm_tv));
        assertEquals("提货码|30417825|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void cancellingAnUnpaidOrderMovesItToCancelled() throws Exception {
        RecyclerView toPay = page(1);
        Support.await(() -> toPay.getChildCount() == 3);
        // Row 0 of the to-pay list is the spinach order Y1006. After confirming, it leaves this
        // list and the backend stores status "5".
        Support.click(toPay.getChildAt(0).findViewById(R.id.qxdd_tv));
        Support.click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
        Support.await(() -> rows(toPay).equals("土豆 待支付 7.80|上海青...等2个商品 待支付 25.50|"));
        assertEquals("5", stored("Y1006").getString("orderStatus"));
        Thread.sleep(1000); // 用户看了一会儿再回到“全部”（列表每秒最多刷新一次）
        RecyclerView all = page(0);
        Support.await(() -> rows(all).startsWith("菠菜 已取消 3.20|土豆 待支付 7.80|"));
    }

    @Test
    public void theDetailShowsTheListedAmountsAndGoods() throws Exception {
        RecyclerView all = page(0);
        Support.await(() -> all.getChildCount() > 2);
        // Row 1 under All is the potato order Y1005: goods 3.90 × 2 = 7.80, a zero discount and
        // 7.80 payable, plus its pickup point and stored order code.
        Support.click(all.getChildAt(1));
        YouxuanOrderDetailAct detail = open(YouxuanOrderDetailAct.class, shadowOf(home).getNextStartedActivity());
        View shown = detail.getWindow().getDecorView();
        assertEquals("待支付 ￥7.80 -￥0.00 ￥7.80 新街口社区店 " + stored("Y1005").getString("orderCode"), String.join(" ",
                text(shown, R.id.orderstatus_tv), text(shown, R.id.spje_tv), text(shown, R.id.yhje_tv), text(shown, R.id.sfje_tv),
                text(shown, R.id.ztd_tv), text(shown, R.id.ddbh_tv)));
        assertEquals("土豆|规格：1kg|单价：￥3.90|实付：￥7.80|数量：2|", texts(detail.findViewById(R.id.goods_rv)));
        // The remaining pay time is matched loosely, from 00:10:00 to 00:14:59, because it counts
        // down while the test runs.
        assertTrue(text(shown, R.id.sysj_tv).matches("00:1[0-4]:\\d\\d"));
    }

    /** 已完成页第一单（砀山酥梨、菠菜，可评价）的评价页 */
    private Intent reviewIntent() throws Exception {
        // The completed page must show both its orders before row 0's review button is tapped. The
        // returned intent is reused to open the review screen more than once.
        RecyclerView done = page(3);
        Support.await(() -> done.getChildCount() == 2);
        Support.click(done.getChildAt(0).findViewById(R.id.pj_tv));
        return shadowOf(home).getNextStartedActivity();
    }

    private static YouWriteAppriseAct write(Intent intent) throws Exception {
        YouWriteAppriseAct act = open(YouWriteAppriseAct.class, intent);
        // The write screen is ready only when its goods list shows both goods of the order.
        Support.await(() -> ((RecyclerView) act.findViewById(R.id.goods_recycleView)).getChildCount() == 2);
        return act;
    }

    /** 点第 n 颗星 */
    private static void star(View ratingBar, int n) {
        // Rating bars are driven by clicking a child view, so n counts from 1 and must not exceed
        // the number of children.
        Support.click(((ViewGroup) ratingBar).getChildAt(n - 1));
    }

    @Test
    public void aReviewWithStarsTextAndAPhotoIsStoredAndShowsInThatGoodsComments() throws Exception {
        YouWriteAppriseAct act = write(reviewIntent());
        // The shop stars and text belong to the order. The pear row's 4 stars, text and photo
        // become a comment on that goods.
        star(act.findViewById(R.id.shop_pf_rb), 5);
        ((EditText) act.findViewById(R.id.dispatch_content_et)).setText("团长很热情");
        View pear = ((RecyclerView) act.findViewById(R.id.goods_recycleView)).getChildAt(0);
        star(pear.findViewById(R.id.good_pf_rb), 4);
        ((EditText) pear.findViewById(R.id.apprise_content_et)).setText("梨很甜很脆");
        RecyclerView photos = (RecyclerView) pear.findViewById(R.id.apprise_img_rv);
        // The first photo-list child opens the picker, and its result is fed back through
        // onActivityResult with the picker's request code. The list grows to two children once the
        // upload is done.
        Support.click(photos.getChildAt(0));
        File photo = File.createTempFile("pear", ".png");
        Files.write(photo.toPath(), "photo".getBytes());
        shadowOf(act).callOnActivityResult(PictureSelector.opened.requestCode, Activity.RESULT_OK, PictureSelector.opened.result(photo.getPath()));
        Support.await(() -> photos.getChildCount() == 2);
        Support.click(act.findViewById(R.id.right_tv));
        Support.await(act::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // The new comment is first in yxComments, which now holds 7. The last path segment of its
        // photo URL names the uploaded file, whose bytes must be the ones written.
        JSONObject comment = BackendServer.get().data().getJSONArray("yxComments").getJSONObject(0);
        String url = comment.getJSONArray("pictureList").getJSONObject(0).getString("picture");
        assertEquals("g07 Y1002 " + Support.SAMPLE_PHONE + " 4 梨很甜很脆", String.join(" ", comment.getString("goodsId"),
                comment.getString("orderId"), comment.getString("phone"), comment.getString("score"), comment.getString("content")));
        assertEquals("photo", new String(BackendServer.get().upload(url.substring(url.lastIndexOf('/') + 1))));
        assertEquals(7, BackendServer.get().data().getJSONArray("yxComments").size());
        // The order is marked with isEvaluate "2" and keeps the shop score 5 and its text.
        assertEquals("2 5 团长很热情", String.join(" ", stored("Y1002").getString("isEvaluate"), stored("Y1002").getString("pointScore"),
                stored("Y1002").getString("pointContent")));

        YouXuanAllCommentsAct comments = open(YouXuanAllCommentsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), YouXuanAllCommentsAct.class).putExtra("goodsId", "g07"));
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.comment_rv);
        // The all-comments page for g07 shows the new comment first, and its image opens the
        // viewer with exactly the uploaded URL.
        Support.await(() -> texts(list).matches("小诺\\|.*\\|梨很甜很脆\\|.*"));
        Support.click(((ViewGroup) list.getChildAt(0).findViewById(R.id.img_ll)).getChildAt(0));
        assertEquals("[" + url + "]", shadowOf(comments).getNextStartedActivity().getSerializableExtra("urls").toString());
    }

    /** 网络断了，照片传不上去：提示上传失败，加载框关掉 */
    @Test
    public void aPhotoThatCannotBeUploadedSaysSo() throws Exception {
        YouWriteAppriseAct act = write(reviewIntent());
        View pear = ((RecyclerView) act.findViewById(R.id.goods_recycleView)).getChildAt(0);
        Support.click(((RecyclerView) pear.findViewById(R.id.apprise_img_rv)).getChildAt(0));
        // Restoring norsalia.server after stopping the backend keeps the app aimed at the same
        // address, where nothing now listens, so the upload fails.
        String server = System.getProperty("norsalia.server");
        BackendServer.get().stop();
        System.setProperty("norsalia.server", server);
        shadowOf(act).callOnActivityResult(PictureSelector.opened.requestCode, Activity.RESULT_OK,
                PictureSelector.opened.result(File.createTempFile("pear", ".png").getPath()));
        // The toast is awaited because the failure arrives asynchronously. The latest dialog must
        // already be dismissed by then.
        Support.await(() -> act.getString(R.string.upload_img_fail_str).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reviewsWithoutTextOrStarsAndASecondReviewAreRefused() throws Exception {
        Intent intent = reviewIntent();
        YouWriteAppriseAct act = write(intent);
        // Shop text is checked before the shop stars, and neither refusal changes the order's
        // isEvaluate "1".
        Support.click(act.findViewById(R.id.right_tv));
        assertEquals("请输入自提点评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.dispatch_content_et)).setText("团长很热情");
        Support.click(act.findViewById(R.id.right_tv));
        assertEquals("请给自提点打分", ShadowToast.getTextOfLatestToast());
        assertEquals("1", stored("Y1002").getString("isEvaluate"));

        star(act.findViewById(R.id.shop_pf_rb), 3);
        Support.click(act.findViewById(R.id.right_tv));
        Support.await(act::isFinishing);
        // Reopening with the same intent and submitting again is refused by the backend with a
        // toast. The stored score 3 and the first text stay as they were.
        YouWriteAppriseAct again = write(intent);
        star(again.findViewById(R.id.shop_pf_rb), 1);
        ((EditText) again.findViewById(R.id.dispatch_content_et)).setText("再评一次");
        Support.click(again.findViewById(R.id.right_tv));
        Support.await(() -> "您已经评价过了，无需重复评价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3 团长很热情", stored("Y1002").getString("pointScore") + " " + stored("Y1002").getString("pointContent"));
    }
}
