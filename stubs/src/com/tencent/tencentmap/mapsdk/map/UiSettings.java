// Stand-in for the Tencent map SDK (com.tencent.tencentmap, not served): the map's controls.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

    private int logoPosition;
    private int scaleViewPosition;
    private boolean zoomGesturesEnabled;

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setScaleViewPosition(int position) {
        scaleViewPosition = position;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
