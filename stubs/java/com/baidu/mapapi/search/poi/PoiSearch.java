// Stand-in for the Baidu POI search (com.baidu.mapapi.search.poi), a server. The places are a setting, system
// property norsalia.pois = "name,latitude,longitude;..." (without it, a small list of its own). A nearby search
// keeps those within the radius whose name holds the keyword, nearest first, and answers the asked page on the
// main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private static final String OWN_PLACES = "西湖文化广场,30.2790,120.1660;武林广场,30.2741,120.1640;"
            + "杭州东站,30.2906,120.2127;西湖,30.2431,120.1500;黄龙体育中心,30.2691,120.1330;杭州图书馆,30.2405,120.2090";

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * This stub matches the keyword only as a substring of each configured name and ranks places
     * by straight-line distance, while Baidu's POI search sends the query to its server.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (String place : System.getProperty("norsalia.pois", OWN_PLACES).split(";")) {
            String[] p = place.split(",");
            if (p.length < 3 || !p[0].contains(option.keyword == null ? "" : option.keyword)) {
                continue;
            }
            PoiInfo info = new PoiInfo();
            info.name = p[0].trim();
            info.location = new LatLng(Double.parseDouble(p[1].trim()), Double.parseDouble(p[2].trim()));
            info.distance = (int) Math.round(distance(option.location, info.location));
            if (info.distance <= option.radius) {
                found.add(info);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Integer.compare(a.distance, b.distance);
            }
        });
        int from = Math.min(option.pageNum * option.pageCapacity, found.size());
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(from + option.pageCapacity, found.size()))),
                found.size(), option.pageNum, (found.size() + option.pageCapacity - 1) / option.pageCapacity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** 两点间的球面距离（米） */
    private static double distance(LatLng a, LatLng b) {
        double rad = Math.PI / 180;
        double dLat = (b.latitude - a.latitude) * rad;
        double dLng = (b.longitude - a.longitude) * rad;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(a.latitude * rad) * Math.cos(b.latitude * rad) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
