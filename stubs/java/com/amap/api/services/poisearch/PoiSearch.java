// Stand-in for the AMap search SDK (com.amap.api.services), a map server: the place search, over the
// stand-in's places (PoiItem.PLACES) by name or address.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

/**
 * Matches the keyword against PoiItem.PLACES and answers 1000 even offline, unlike AMap.
 */
public class PoiSearch {

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** 结果在主线程回调，1000 为成功 */
    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, PoiItem.matching(query.keyword)), 1000);
                }
            }
        });
    }

    public static class Query {
        private final String keyword;

        /**
         * ctgr and city are ignored, unlike AMap, which filters by them.
         */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
        }

        public String getQueryString() {
            return keyword;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
