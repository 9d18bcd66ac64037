// Stand-in for the Tencent map SDK (com.tencent.mapsdk.raster, not served): a marker on the map.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class Marker {

    private final LatLng position;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setMarkerView(View view) {
    }
}
