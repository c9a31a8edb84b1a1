// Stand-in for the AMap location SDK (com.amap.api.location), a device service. The phone's position is a
// setting: system property norsalia.location = "latitude,longitude" (norsalia.location.address names it).
// Without it the client reports that no fix could be had (error 12), as a phone with location off does.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** 定位结果在主线程回调 */
    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(currentLocation());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    static AMapLocation currentLocation() {
        String setting = System.getProperty("norsalia.location", "");
        String[] latLng = setting.split(",");
        if (latLng.length < 2) {
            return new AMapLocation(12, "定位服务未开启");
        }
        return new AMapLocation(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()),
                System.getProperty("norsalia.location.address", ""));
    }
}
