// Stand-in for the Baidu location SDK (com.baidu.location), a device service. The phone's position is a setting:
// system property norsalia.location = "latitude,longitude" (norsalia.location.address names it); without it the
// listener gets a location of type 62 (no fix). Results come on the main thread, once or every scanSpan ms.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            // Any positive scan span repeats the report here, while the Baidu client treats a
            // non-zero span under 1000 ms as a single fix.
            if (locOption.getScanSpan() > 0) {
                handler.postDelayed(this, locOption.getScanSpan());
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption locOption) {
        this.locOption = locOption;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation currentLocation() {
        String[] latLng = System.getProperty("norsalia.location", "").split(",");
        if (latLng.length < 2) {
            return new BDLocation(BDLocation.TypeCriteriaException, 4.9E-324, 4.9E-324, null);
        }
        return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(latLng[0].trim()),
                Double.parseDouble(latLng[1].trim()),
                locOption.isNeedAddress() ? System.getProperty("norsalia.location.address", "") : null);
    }
}
