// Stand-in for the AMap 3D map SDK (com.amap.api.maps): what a marker shows, kept.
package com.amap.api.maps.model;

/**
 * Only stores each value it is given and returns itself, so calls chain.
 */
public class MarkerOptions {

    float anchorU;
    float anchorV;
    BitmapDescriptor icon;
    LatLng position;
    String title;
    String snippet;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
