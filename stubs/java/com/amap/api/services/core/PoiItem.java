// Stand-in for the AMap search SDK (com.amap.api.services), a map server: a place. The stand-in knows a few
// places around the app's default position (Baoshan); PLACES, near() and matching() are its own, for the
// geocoder and the place search.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiItem {

    public static final List<PoiItem> PLACES = Arrays.asList(
            new PoiItem("诺莎超市", "正阳南路8号", 25.111802, 99.167133),
            new PoiItem("永昌路口", "永昌路与正阳南路交叉口", 25.113500, 99.169000),
            new PoiItem("保山市人民医院", "正阳南路13号", 25.115200, 99.165500),
            new PoiItem("青华海湿地公园", "青华海路", 25.125000, 99.162000),
            new PoiItem("保山学院", "远征路16号", 25.137000, 99.187000),
            new PoiItem("保山站", "九隆路", 25.089000, 99.192000));

    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String snippet, double latitude, double longitude) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = new LatLonPoint(latitude, longitude);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return "云南省";
    }

    /** The places within radius metres of the point, nearest first. */
    public static ArrayList<PoiItem> near(LatLonPoint point, float radius) {
        ArrayList<PoiItem> near = new ArrayList<>();
        for (PoiItem p : PLACES) {
            if (metres(point, p.latLonPoint) <= radius) {
                near.add(p);
            }
        }
        near.sort((a, b) -> Double.compare(metres(point, a.latLonPoint), metres(point, b.latLonPoint)));
        return near;
    }

    /** The places whose name or address contains the keyword. */
    public static ArrayList<PoiItem> matching(String keyword) {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem p : PLACES) {
            if (!keyword.isEmpty() && (p.title.contains(keyword) || p.snippet.contains(keyword))) {
                found.add(p);
            }
        }
        return found;
    }

    static double metres(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
