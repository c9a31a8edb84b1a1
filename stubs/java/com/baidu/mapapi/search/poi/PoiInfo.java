// Stand-in for the Baidu POI search (com.baidu.mapapi.search.poi): one place.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public LatLng location;
    /** 与检索中心的距离（米） */
    public int distance;
}
