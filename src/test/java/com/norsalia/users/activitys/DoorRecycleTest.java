/*
 * Robolectric tests of the door-to-door recycling flow reached from MainTabAct. They cover
 * booking, listing orders by status, deleting, cancelling and rebooking, the order detail screen,
 * and a refused submit. setUp resets the backend data, logs in the sample phone and opens the main
 * tab. Screens started from there are built by hand with next, and dialogs and lists are driven by
 * matching visible text. Results are checked both on screen and in the backend's recyclingOrders
 * list, where orders are looked up by orderId.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.server.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoorRecycleTest {

    private ActivityController<MainTabAct> controller;
    private MainTabAct main;

    @Before
    public void setUp() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        // Reset and login come before building the main tab, so it starts from the fresh data as
        // the logged-in user.
        controller = Robolectric.buildActivity(MainTabAct.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** 打开 from 刚启动的页面 */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        // Robolectric records started activities instead of running them. The next recorded intent
        // is rebuilt into an activity and taken through setup. Because of the unchecked cast, the
        // caller's variable type must match the class that was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** 显示该文字的控件（含部分匹配），没有时为 null */
    private static TextView find(View v, String text) {
        // This is a depth-first search of visible views. A hidden view prunes its whole subtree,
        // and the first TextView whose text contains the string wins, so a short search text can
        // match an earlier view.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        // The loop condition also tests instanceof, so a view that is not a group falls through to
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 点对话框里的一项：先等对话框出现 */
    private static void choose(String text) throws Exception {
        // It waits until the newest dialog is showing. If find returns null, the click throws, so
        // the text must be on that dialog.
        Support.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Support.click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static JSONObject order(String orderId) {
        // This is a linear scan of the live list. Null means no such order is left, which the
        // delete check relies on.
        for (Object o : BackendServer.get().data().getJSONArray("recyclingOrders")) {
            if (orderId.equals(((JSONObject) o).getString("orderId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** 首页“上门回收”，再点“订单” */
    private View openOrders() throws Exception {
        Support.click(main.findViewById(R.id.recycle_tv));
        Support.click(next(main).findViewById(R.id.right_tv));
        // After the press on right_tv, the orders list is looked for in the main tab's own window,
        // which is also the root returned to callers.
        Support.await(() -> find(main.getWindow().getDecorView(), "回收订单") != null);
        return main.getWindow().getDecorView();
    }

    @Test
    public void bookingPaperCreatesAWaitingOrderShownInTheList() throws Exception {
        // The data is edited before the recycle screen opens, so everything loaded afterwards
        // reads the edited entry.
        BackendServer.get().data().getJSONArray("homeColumns").getJSONObject(0).getJSONArray("linelist").getJSONObject(0)
                .getJSONArray("columnlist").getJSONObject(0).remove("linkType");   // 没有类型的广告图
        Support.click(main.findViewById(R.id.recycle_tv));
        DoorRecycleMainAct act = next(main);
        // score_tv reaching 260 marks that the screen's data has arrived.
        Support.await(() -> "260".equals(text(act, R.id.score_tv)));
        Support.click(((ViewGroup) act.findViewById(R.id.banner)).getChildAt(0));
        assertEquals("http://h5.shop.example/recycle/guide.html", shadowOf(act).getNextStartedActivity().getStringExtra("url"));

        Support.click(act.findViewById(R.id.lin_pickup_time));
        choose("纸类");
        Support.click(act.findViewById(R.id.weight_ll));
        choose("10-20kg");
        Support.click(act.findViewById(R.id.address_ll));
        // The address row starts RunChooseAddressAct for a result. The test builds it, presses the
        // parent row of the 幸福家园 text, and returns the result code and intent to the booking
        // screen.
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        RunChooseAddressAct choose = Robolectric.buildActivity(RunChooseAddressAct.class, request.intent).setup().get();
        Support.await(() -> find(choose.getWindow().getDecorView(), "幸福家园") != null);
        Support.click((View) find(choose.getWindow().getDecorView(), "幸福家园").getParent());
        shadowOf(act).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        Support.click(act.findViewById(R.id.choose_time_ll));
        choose("上午");
        assertEquals("幸福家园小区3栋2单元501", text(act, R.id.choose_address_tv));
        Support.click(act.findViewById(R.id.commit_btn));
        Support.await(act::isFinishing);

        Intent success = shadowOf(act).getNextStartedActivity();
        assertEquals(SmhsSubmitSuccess.class.getName(), success.getComponent().getClassName());
        JSONObject order = order(success.getStringExtra("orderId"));
        // Calendar rolls the month and year over, so the 31st of a month becomes the 1st of the
        // next.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(tomorrow.getTime()), order.getString("selectTime"));
        // The fields are joined with spaces so one assertion checks type, weight, address id,
        // status, isFree, isFastest and phone together.
        assertEquals("纸类 10-20kg A1001 1 0 0 " + Support.SAMPLE_PHONE, order.getString("typeName") + " " + order.getString("weight") + " "
                + order.getString("addressId") + " " + order.getString("status") + " " + order.getString("isFree") + " "
                + order.getString("isFastest") + " " + order.getString("userPhone"));

        View orders = openOrders();   // 从待上门开始，刚预约的订单就在其中
        Support.await(() -> find(orders, "纸类  10-20kg") != null);
    }

    @Test
    public void listDeletesCancelsAndRebooksOrders() throws Exception {
        View orders = openOrders();
        // 已完成的订单长按删除
        Support.click(find(orders, "已完成"));
        Support.await(() -> find(orders, "纸类  20-50kg") != null);
        ((View) find(orders, "纸类  20-50kg").getParent()).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        Support.await(() -> find(orders, "纸类  20-50kg") == null);
        // The deleted order is gone from the backend data as well as from the list.
        assertNull(order("R1001"));

        Support.click(find(orders, "待上门"));
        Support.await(() -> find(orders, "取消预约") != null);
        Support.click(find(orders, "取消预约"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        // The button disappearing shows the list has reloaded. Status 4 is the same code the
        // detail test expects after a cancel.
        Support.await(() -> find(orders, "取消预约") == null);
        assertEquals("4", order("R1003").getString("status"));

        Support.click(find(orders, "已取消"));
        Support.await(() -> find(orders, "金属  10-30kg") != null);
        // The rebook button is searched only inside the 金属 order's row, so a button in another row
        // can't match.
        Support.click(find((View) find(orders, "金属  10-30kg").getParent(), "重新预约"));
        DoorRecycleMainAct rebook = next(main);
        Support.await(() -> "金属".equals(text(rebook, R.id.choose_type_tv)));
        // The rebook screen is filled from the cancelled order. Weight, address, name, phone and
        // price range are compared as one joined string.
        assertEquals("10-30kg 新街口中心大厦12楼1203 王丽 13700001111 2.5元/kg", text(rebook, R.id.choose_weight_tv) + " "
                + text(rebook, R.id.choose_address_tv) + " " + text(rebook, R.id.text_receive_name) + " "
                + text(rebook, R.id.text_receive_phone) + " " + text(rebook, R.id.price_range_tv));
    }

    @Test
    public void leavingTheOrdersBeforeTheListArrives() throws Exception {
        synchronized (BackendServer.get()) {   // 列表还没返回就退出
            openOrders();
            main.onBackPressed();
        }
        // After leaving, settle lets pending work and any late answer run. The orders title must
        // then be absent from the main window.
        Support.settle();
        assertNull(find(main.getWindow().getDecorView(), "回收订单"));
    }

    @Test
    public void detailShowsTheOrderAndCancelsIt() throws Exception {
        // The detail screen is opened directly with R1003's id, without going through the list.
        RecycleOrderDetailAct act = Robolectric.buildActivity(RecycleOrderDetailAct.class,
                new Intent().putExtra("orderId", "R1003")).setup().get();
        Support.await(() -> "待上门".equals(text(act, R.id.order_status_tv)));
        // Six texts are joined with | so one assertion covers the whole detail. The button reads
        // 取消预约 while the order waits.
        assertEquals("金属  10-30kg|2026/12/20|新街口中心大厦12楼1203|王丽   13700001111|HS202612010800001003|取消预约",
                text(act, R.id.good_name_tv) + "|" + text(act, R.id.door_time_tv) + "|" + text(act, R.id.door_address_tv) + "|"
                        + text(act, R.id.send_tv) + "|" + text(act, R.id.order_code_tv) + "|" + text(act, R.id.btn));

        Support.click(act.findViewById(R.id.btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        Support.await(() -> "已取消".equals(text(act, R.id.order_status_tv)));
        assertEquals("4", order("R1003").getString("status"));
        // Once the order is cancelled, the same btn starts another screen that carries R1003.
        Support.click(act.findViewById(R.id.btn));
        assertEquals("R1003", shadowOf(act).getNextStartedActivity().getStringExtra("orderId"));
    }

    @Test
    public void submittingWithoutACategoryIsRefused() throws Exception {
        Support.click(main.findViewById(R.id.recycle_tv));
        DoorRecycleMainAct act = next(main);
        // Weight needs a category first, so this press only shows a toast.
        Support.click(act.findViewById(R.id.weight_ll));
        assertEquals("请先选择分类", ShadowToast.getTextOfLatestToast());
        Support.click(act.findViewById(R.id.commit_btn));
        Support.await(() -> "请选择回收分类".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        // The list must still hold the 3 orders of the data, so the refused submit added none.
        assertEquals(3, BackendServer.get().data().getJSONArray("recyclingOrders").size());
    }
}
