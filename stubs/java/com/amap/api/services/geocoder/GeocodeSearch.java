// Stand-in for the AMap search SDK (com.amap.api.services), a map server: the reverse geocoder names a point by
// the stand-in's places (those within the query's radius, and the street of the nearest one); with the phone
// offline it answers 1804 (unknown host) and no result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** 结果在主线程回调，1000 为成功 */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    if (listener != null) {
                        listener.onRegeocodeSearched(null, 1804);
                    }
                    return;
                }
                PoiItem nearest = PoiItem.near(query.getPoint(), Float.MAX_VALUE).get(0);
                // The address is a fixed prefix plus the nearest place's snippet, unlike AMap,
                // which geocodes the point.
                RegeocodeAddress address = new RegeocodeAddress("云南省保山市隆阳区" + nearest.getSnippet() + "附近",
                        PoiItem.near(query.getPoint(), query.getRadius()));
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
