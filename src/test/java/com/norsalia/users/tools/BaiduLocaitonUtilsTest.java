/*
 * Runs the location helper with a position and nearby places set through the norsalia.location and
 * norsalia.pois properties, which tearDown clears after each test. It checks that a one-shot start
 * delivers a single location, and that a nearby search keeps only the places that match and lie
 * inside the radius, nearest first.
 */
package com.norsalia.users.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocaitonUtilsTest {

    @After
    public void tearDown() {
        System.clearProperty("norsalia.location");
        System.clearProperty("norsalia.pois");
    }

    @Test
    public void onceDeliversTheLocationOnceAndPoisComeNearestFirst() {
        System.setProperty("norsalia.location", "30.2741,120.1551");
        final List<BDLocation> got = new ArrayList<>();
        BaiduLocaitonUtils.INSTANCE.startLoc(RuntimeEnvironment.getApplication(), new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                got.add(location);
            }
        }, true);
        // Five seconds of looper time would let repeat deliveries show up; with true as the last
        // argument, only one may arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, got.size());
        assertEquals(30.2741, got.get(0).getLatitude(), 1e-9);

        System.setProperty("norsalia.pois", "远处小区,30.3000,120.1551;近处超市,30.2750,120.1551;中间超市,30.2800,120.1551;别处超市,31.2000,121.4000");
        final List<PoiResult> pois = new ArrayList<>();
        // Worked example: from 30.2741, a latitude step of 0.0009 is about 100 m and one of 0.0059
        // is about 650 m. 远处小区 is about 2.9 km away but its name lacks 超市, and 别处超市 is over 100 km
        // off, beyond 5000 m. That leaves two places, nearest first.
        BaiduLocaitonUtils.INSTANCE.getPoisNearByLoc(new LatLng(30.2741, 120.1551), 5000, "超市", 0, new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                pois.add(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pois.get(0).getTotalPoiNum());
        assertEquals("近处超市", pois.get(0).getAllPoi().get(0).name);
        assertEquals("中间超市", pois.get(0).getAllPoi().get(1).name);
    }
}
