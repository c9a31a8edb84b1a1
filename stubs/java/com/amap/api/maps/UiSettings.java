// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the map's settings, kept.
package com.amap.api.maps;

public class UiSettings {

    private boolean allGesturesEnabled = true;
    private boolean zoomControlsEnabled = true;
    private int logoPosition;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
