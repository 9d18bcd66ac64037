// Stand-in for the Tencent map SDK (com.tencent.tencentmap, not served), a renderer that isn't
// rebuilt here: it keeps the centre and markers it is given and draws nothing.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private LatLng center;

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setZoom(int zoom) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void clearAllOverlays() {
        markers.clear();
    }

    void add(Marker marker) {
        markers.add(marker);
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }
}
