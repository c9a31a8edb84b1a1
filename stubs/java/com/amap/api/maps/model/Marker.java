// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker on the map, kept with its options.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

    private final List<Marker> onMap;
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(List<Marker> onMap, MarkerOptions options) {
        this.onMap = onMap;
        this.options = options;
    }

    public void remove() {
        onMap.remove(this);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public String getSnippet() {
        return options.snippet;
    }
}
