/*
 * Sends broadcasts with the actions and extras that the mipush, mz and vivo receivers expect, and
 * checks what those receivers do: the page they open, an id they store, a notification they post
 * or a log line. send delivers each intent to the app's own package and runs the main looper so
 * the receiver runs. It then returns the next activity the application started, taking it off the
 * queue.
 */
package com.norsalia.users.receivers.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.norsalia.users.R;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.PermissionActivity;
import com.norsalia.users.activitys.TbGoodsDetailAct;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.fragments.youxuan.YouxuanOrderDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push broadcasts as the push services deliver them, through the receivers the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent send(Intent intent) {
        // setPackage limits the broadcast to this app, so only its own receivers get it.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void xiaomiClickOpensThePageItNamesOrElseTheHome() {
        Intent opened = send(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("mipush_type", "clicked")
                .putExtra("type", "1").putExtra("id", "Y1003"));
        // type 1 with an id opens YouxuanOrderDetailAct and passes the id on as orderId.
        assertEquals(YouxuanOrderDetailAct.class.getName(), opened.getComponent().getClassName());
        assertEquals("Y1003", opened.getStringExtra("orderId"));

        // With no type or id, the click falls back to MainTabAct.
        opened = send(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("mipush_type", "clicked"));
        assertEquals(MainTabAct.class.getName(), opened.getComponent().getClassName());

        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        // The permissions type opens PermissionActivity with the same array under the extra
        // permissions.
        opened = send(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("mipush_type", "permissions")
                .putExtra("mipush_permissions", permissions));
        assertEquals(PermissionActivity.class.getName(), opened.getComponent().getClassName());
        assertArrayEquals(permissions, opened.getStringArrayExtra("permissions"));
    }

    @Test
    public void meizuRegisterStoresThePushIdAndNotificationsGetTheSmallIcon() {
        send(new Intent("com.meizu.flyme.push.intent.MESSAGE").putExtra("mz_method", "register_status")
                .putExtra("mz_code", "200").putExtra("mz_push_id", "MZ-42"));
        // MEIZU_PUSHID is static, so the value stays set for later tests in the same JVM.
        assertEquals("MZ-42", ContactUtils.MEIZU_PUSHID);

        send(new Intent("com.meizu.flyme.push.intent.MESSAGE").putExtra("mz_method", "notification_arrived")
                .putExtra("mz_title", "订单").putExtra("mz_notify_id", 7));
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The notification is posted under the given mz_notify_id, 7, and must carry
        // mz_push_notification_small_icon.
        assertEquals(R.drawable.mz_push_notification_small_icon, shadowOf(nm).getNotification(7).getSmallIcon().getResId());

        Intent opened = send(new Intent("com.meizu.flyme.push.intent.MESSAGE").putExtra("mz_method", "notification_clicked")
                .putExtra("mz_self_define", "{\"type\":\"3\",\"id\":\"5002\"}"));
        // type and id are read from the mz_self_define JSON: type 3 opens TbGoodsDetailAct with id
        // 5002 as num_iid.
        assertEquals(TbGoodsDetailAct.class.getName(), opened.getComponent().getClassName());
        assertEquals("5002", opened.getStringExtra("num_iid"));
    }

    @Test
    public void vivoRegIdIsLogged() {
        send(new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("vivo_type", "regid").putExtra("vivo_reg_id", "V-9"));
        // The reg id is the message of the first log line under the tag vivo regid.
        assertEquals("V-9", ShadowLog.getLogsForTag("vivo regid").get(0).msg);
    }
}
