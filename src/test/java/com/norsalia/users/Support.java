package com.norsalia.users;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.MapsInitializer;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.SearchShopAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.db.DbTools;
import com.norsalia.users.server.BackendServer;
import com.norsalia.users.tools.Tools;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the backend stand-in with fresh data, the app's shared state as a new start leaves it, login,
 * and running the main looper until an answer has arrived.
 */
public final class Support {

    /** The sample phone of the stand-in's data (past orders, addresses, reviews, invites). */
    public static final String SAMPLE_PHONE = "13912345678";

    /**
     * Only static helpers; there are no instances.
     */
    private Support() {
    }

    /** Fresh stand-in data, nobody logged in, an empty cart database and shop cart, a new event bus. */
    public static BackendServer start() throws Exception {
        // answers still on their way to the screens of the test before arrive now, not in this test
        for (int i = 0; i < 5; i++) {
            // The sleep lets answers from the network threads finish. The idle then delivers them
            // while the old state is still in place.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The reset comes after the draining, so a late answer cannot write into the fresh data.
        BackendServer.reset();
        ContactUtils.USERKEY = "";
        ContactUtils.baseLocation = null;
        // Static fields outlive a test in the same JVM, so each one is replaced or cleared here.
        MainTabAct.dbTools = new DbTools(RuntimeEnvironment.getApplication());
        MainTabAct.mWaimaiChoosedAddress = null;
        ShopCar.getInstance().shops.clear();
        MapsInitializer.setNetworkEnable(false); // no internet here: the 2D map fetches no tiles
        ShequYouXuanAct.shopCarGoods.clear();
        ShequYouXuanAct.shixiaoCarGoods.clear();
        ShequYouXuanAct.goodsIdNumMap.clear();
        SearchShopAct.choosePointAddressBean = null;
        try {
            // The field is private. With 0, the test's first press is not taken as a repeat of a
            // press from an earlier test.
            Field lastClick = Tools.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
            // a new process has a new event bus: screens of earlier tests no longer hear events
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test here rather than leaving stale state.
            throw new IllegalStateException(e);
        }
        return BackendServer.get();
    }

    /** Logs in through the stand-in's login command, as LoginByCodeAct does. */
    public static void login(String phone) throws Exception {
        // Code "1" is sent. A reply without a result object makes the chained call throw a
        // NullPointerException.
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(BackendServer.get().url() + "/user_interface/cmd/")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                        "{\"module\":\"user\",\"method\":\"loginByCode\",\"params\":{\"phone\":\"" + phone + "\",\"code\":\"1\"}}"))
                .build()).execute();
        ContactUtils.USERKEY = JSON.parseObject(response.body().string()).getJSONObject("result").getString("userkey");
    }

    /** A user's press: a moment after the last one (the screens ignore presses within 0.5 s). */
    public static void click(View view) {
        // 600 ms of looper time is past the 0.5 s window, so the press is never dropped as a
        // double press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** The text the screen shows in the TextView with this id. */
    public static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (advancing its clock) until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline uses the wall clock, because idleFor moves the looper's own clock 50 ms
        // ahead on every round.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            // The short sleep gives the network threads real time to answer.
            Thread.sleep(10);
        }
    }

    /** Lets the screen settle: pending main-thread work and answers in flight (about a second). */
    public static void settle() throws Exception {
        // 20 rounds give 2 s of looper time and about 0.4 s of real sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
