/*
 * Opens the payment screen of order Y1004 through open() and checks the amount, the time left and
 * what Alipay and WeChat payments leave behind: toasts, dialogs, the success screen that starts,
 * and the payRecords and yxOrders arrays in the backend's data. Whether a payment reports success
 * comes from the static flags PayTask.paid and WXAPIFactory.paid; only the last test sets them,
 * and tearDown clears them after every test.
 */
package com.norsalia.users.activitys.youxuan;

import static com.norsalia.users.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.activitys.WOrderPaySuccessAct;
import com.norsalia.users.server.BackendServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 优选订单支付：金额和剩余支付时间；支付宝、微信都回到未支付。 */
@RunWith(RobolectricTestRunner.class)
public class YouxuanPayActTest {

    private YouxuanPayAct act;

    @Before
    public void setUp() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
    }

    @After
    public void tearDown() {
        // The flags are static, so a true set by one test would otherwise carry into later tests
        // in the same JVM.
        PayTask.paid = false;
        WXAPIFactory.paid = false;
    }

    /** 打开待支付订单 Y1004 的支付页，等金额显示出来 */
    private void open() throws Exception {
        // The confirm button's text starting with 确认支付 is the sign that the gotoPay answer has
        // been applied; the amount follows it in the same text.
        act = Robolectric.buildActivity(YouxuanPayAct.class, new Intent()
                .putExtra("orderId", "Y1004").putExtra("orderCode", "YX202612100930001004")).setup().get();
        Support.await(() -> text(act, R.id.sure_btn).startsWith("确认支付"));
    }

    /** 最近的对话框是提示框且显示该文字 */
    private static boolean dialogShows(String text) {
        // With no dialog yet, or a dialog without dialog_content_tv, this gives false instead of a
        // NullPointerException.
        TextView content = ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_tv);
        return content != null && content.getText().toString().contains(text);
    }

    private static JSONArray pays() {
        return BackendServer.get().data().getJSONArray("payRecords");
    }

    private static void installWeixin() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Once com.tencent.mm is known to the package manager, the screen gets past its
        // not-installed check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
    }

    @Test
    public void showsTheAmountAndTheTimeLeftOfFifteenMinutes() throws Exception {
        JSONObject order = BackendServer.get().data().getJSONArray("yxOrders").getJSONObject(0);
        order.remove("payEndTime");   // 5 分钟前下的单：还剩 10 分钟
        order.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 300_000)));
        open();
        assertEquals("确认支付 ￥25.50|幸福优选-订单编号 : YX202612100930001004",
                text(act, R.id.sure_btn) + "|" + text(act, R.id.order_code_tv));
        // Both 10:00 and 09:50 to 09:59 pass, since the countdown may tick between setting addTime
        // and this check.
        Support.await(() -> text(act, R.id.lesstime_tv).matches("(09:5\\d|10:00)"));

        // 放弃支付
        act.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Back raises a confirmation dialog; its cancel_tv gives up the payment and must finish
        // the screen.
        Support.click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv));
        assertTrue(act.isFinishing());
    }

    /** 回复里没有剩余支付时间：金额照常显示 */
    @Test
    public void anAnswerWithoutTheTimeLeftStillShowsTheAmount() throws Exception {
        // The reply carries only totalAmount, with no time-left field at all.
        BackendServer.get().on("apporder.gotoPay", req -> JSONObject.parseObject("{\"totalAmount\":\"25.50\"}"));
        open();
        assertEquals("确认支付 ￥25.50", text(act, R.id.sure_btn));
    }

    @Test
    public void alipayEndsNotPaid() throws Exception {
        open();
        Support.click(act.findViewById(R.id.sure_btn));
        Support.await(() -> dialogShows("支付失败!"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JSONObject pay = pays().getJSONObject(0);
        // With weixin_cb left untouched, the record reads, traced field by field, Y1004 9 1 0
        // 25.50 and the logged-in phone.
        assertEquals("Y1004 9 1 0 25.50 " + Support.SAMPLE_PHONE, String.join(" ", pay.getString("orderId"), pay.getString("orderType"),
                pay.getString("payWay"), pay.getString("status"), pay.getString("amount"), pay.getString("phone")));
    }

    @Test
    public void weixinEndsNotPaidOrNotInstalled() throws Exception {
        open();
        Support.click(act.findViewById(R.id.weixin_cb));
        Support.click(act.findViewById(R.id.sure_btn));
        // The check fails before anything is recorded: the toast shows, the loading dialog is
        // closed and payRecords is empty.
        assertEquals("您未安装微信，请先安装！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // 加载框已关
        assertTrue(pays().isEmpty());

        installWeixin();
        Support.click(act.findViewById(R.id.sure_btn));
        Support.await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 is this WeChat attempt, with payWay 2, because the first attempt recorded
        // nothing; the order's orderStatus reads 1 after the cancel.
        assertEquals("2", pays().getJSONObject(0).getString("payWay"));
        assertEquals("1", BackendServer.get().data().getJSONArray("yxOrders").getJSONObject(0).getString("orderStatus"));
    }

    @Test
    public void onlyATestMakesThePaymentsAnswerPaid() throws Exception {
        PayTask.paid = true;
        open();
        Support.click(act.findViewById(R.id.sure_btn));
        Support.await(() -> dialogShows("支付成功!"));
        Support.click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
        // Pressing sure_tv on the success dialog is what starts YouOrderPaySuccessAct.
        assertEquals(YouOrderPaySuccessAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        WXAPIFactory.paid = true;
        installWeixin();
        // open() replaces act, so the WeChat half runs on a fresh screen.
        open();
        Support.click(act.findViewById(R.id.weixin_cb));
        Support.click(act.findViewById(R.id.sure_btn));
        // peek leaves the intent queued for the get on the next line.
        Support.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent success = shadowOf(act).getNextStartedActivity();
        assertEquals(WOrderPaySuccessAct.class.getName() + " Y1004", success.getComponent().getClassName() + " " + success.getStringExtra("orderId"));
    }
}
