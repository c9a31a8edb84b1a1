/*
 * Tests the map screen for adjusting an address near a shop. Tapping the map moves the pin and
 * looks up a place name, and confirming returns the address with the new point. A point more than
 * 1 km from the start is refused with a dialog. Setup logs in and opens the screen with a fixed
 * address, shop m1 and freight 0, and tearDown destroys it. Other tests remove the network before
 * a lookup, use my location, or pick a place through SearchAddressAct.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 360dp by 720dp at xhdpi, which is 2 pixels per dp, makes a 720 by 1440 pixel screen, so the
 * touch at x 650, y 200 lands near the right edge and top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SelectAddressActTest {

    private ActivityController<SelectAddressAct> controller;
    private SelectAddressAct act;

    @Before
    public void open() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        AddressItemBean address = new AddressItemBean();
        address.setLbsName("诺莎超市");
        address.setAddress("正阳南路8号");
        address.setLatitude(25.111802);
        address.setLongitude(99.167133);
        controller = Robolectric.buildActivity(SelectAddressAct.class, new Intent(RuntimeEnvironment.getApplication(), SelectAddressAct.class)
                .putExtra("addressItemBean", address).putExtra("shopId", "m1").putExtra("freight", "0")).setup();
        act = controller.get();
        Support.settle();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void movingThePinWithin1kmSavesTheAddressWithTheNewPoint() throws Exception {
        // a finger on the map up and right of the pin (at the centre), about 250 m off
        View map = act.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 80 ms apart make a tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 650, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 650, 200, 0));
        Support.await(() -> "永昌路口".equals(text(act, R.id.location_address_tv)));

        Support.click(act.findViewById(R.id.sure_btn));
        ShadowActivity shadow = shadowOf(act);
        AddressItemBean saved = (AddressItemBean) shadow.getResultIntent().getSerializableExtra("addressItemBean");
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("永昌路口", saved.getLbsName());
        LatLng before = new LatLng(25.111802, 99.167133);
        LatLng after = new LatLng(saved.getLatitude(), saved.getLongitude());
        // The new point must lie north-east of the start and be under 1000 m away by AMapUtils'
        // line distance.
        assertTrue(after.latitude > before.latitude && after.longitude > before.longitude);
        assertTrue(AMapUtils.calculateLineDistance(before, after) < 1000);
    }

    @Test
    public void aLookupFailingOfflineIsTold() throws Exception {
        // A null active network makes the device look offline before the map tap.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View map = act.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 650, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 650, 200, 0));
        Support.settle();
        assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myLocationMoreThan1kmAwayIsRefused() throws Exception {
        ContactUtils.baseLocation = new AMapLocation(25.13, 99.17, "保山学院"); // 约 2 km 外
        // With baseLocation set first, my_location followed by sure_btn must end in the range
        // dialog, and the screen stays open.
        Support.click(act.findViewById(R.id.my_location));
        Support.click(act.findViewById(R.id.sure_btn));
        assertEquals("超出可修改范围", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv)).getText().toString());
        assertFalse(act.isFinishing());
    }

    @Test
    public void movingThePinMoreThan1kmIsRefused() throws Exception {
        Support.click(act.findViewById(R.id.right_iv));
        // right_iv starts SearchAddressAct for a result. That screen is built from the captured
        // intent, searched, and its single row clicked, and its code and intent are then handed
        // back with receiveResult.
        Intent search = shadowOf(act).getNextStartedActivityForResult().intent;
        SearchAddressAct searchAct = Robolectric.buildActivity(SearchAddressAct.class, search).setup().get();
        ((EditText) searchAct.findViewById(R.id.search_et)).setText("保山学院");
        RecyclerView places = (RecyclerView) searchAct.findViewById(R.id.list_rv);
        Support.await(() -> places.getChildCount() == 1);
        Support.click(places.getChildAt(0));
        shadowOf(act).receiveResult(search, shadowOf(searchAct).getResultCode(), shadowOf(searchAct).getResultIntent());
        assertEquals("保山学院", text(act, R.id.location_address_tv));

        Support.click(act.findViewById(R.id.sure_btn));
        assertEquals("超出可修改范围", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv)).getText().toString());
        assertFalse(act.isFinishing());
    }
}
