/*
 * Tests the member payment screen, opened with an order id, code, month length and amount in the
 * intent. open waits for the confirm text, and pay reads the first payment record the backend
 * stored. One test sets payEndTime, then checks the amount texts, the countdown and leaving
 * through the back dialog. The other pays with the default method and then with weixin_cb,
 * checking the stored records and the order status.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.server.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 会员支付：订单金额和剩余支付时间；支付宝、微信都回到未支付。 */
@RunWith(RobolectricTestRunner.class)
public class MemberPayActTest {

    private MemberPayAct act;

    @Before
    public void setUp() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
    }

    /** 开通会员页下单后打开支付页：待支付的会员订单 M2001 */
    private void open() throws Exception {
        act = Robolectric.buildActivity(MemberPayAct.class, new Intent().putExtra("orderId", "M2001")
                .putExtra("orderCode", "HY202612100930002001").putExtra("monthLength", "3").putExtra("totalAmount", "45.00"))
                .setup().get();
        // The button text starts with 确认支付 once the order has loaded.
        Support.await(() -> text(act, R.id.sure_btn).startsWith("确认支付"));
    }

    private static JSONObject pay() {
        return BackendServer.get().data().getJSONArray("payRecords").getJSONObject(0);
    }

    @Test
    public void showsTheAmountAndTheTimeLeft() throws Exception {
        // payEndTime is set 600 000 ms, ten minutes, ahead. The countdown therefore reads 10:00 or
        // a value from 09:50 to 09:59, which the regex allows.
        BackendServer.get().data().getJSONArray("memberOrders").getJSONObject(0).put("payEndTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 600_000)));
        open();
        assertEquals("超级会员季卡（3个月） ￥45.00 确认支付 ￥45.00",
                text(act, R.id.meal_name_tv) + " " + text(act, R.id.order_price) + " " + text(act, R.id.sure_btn));
        Support.await(() -> text(act, R.id.lesstime_tv).matches("(09:5\\d|10:00)"));

        // 放弃支付
        act.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The back key raises a confirm dialog, and its cancel_tv ends the screen.
        Support.click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv));
        assertTrue(act.isFinishing());
    }

    @Test
    public void alipayAndWeixinEndNotPaid() throws Exception {
        open();
        Support.click(act.findViewById(R.id.sure_btn));
        Support.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The first attempt is recorded with payWay 1, status 0, the intent's amount and the
        // logged-in phone.
        assertEquals("M2001 8 1 0 45.00 " + Support.SAMPLE_PHONE, String.join(" ", pay().getString("orderId"),
                pay().getString("orderType"), pay().getString("payWay"), pay().getString("status"), pay().getString("amount"), pay().getString("phone")));

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // The package is installed in the shadow package manager before weixin_cb is chosen. That
        // attempt ends in 支付已取消, adds a second record with payWay 2, and leaves the order's
        // orderStatus at 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        Support.click(act.findViewById(R.id.weixin_cb));
        Support.click(act.findViewById(R.id.sure_btn));
        Support.await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray pays = BackendServer.get().data().getJSONArray("payRecords");
        assertEquals("2 1", pays.getJSONObject(1).getString("payWay") + " "
                + BackendServer.get().data().getJSONArray("memberOrders").getJSONObject(0).getString("orderStatus"));
    }
}
