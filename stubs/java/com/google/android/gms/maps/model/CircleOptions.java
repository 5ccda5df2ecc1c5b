// Stand-in for the Maps SDK (a renderer): where to draw a circle.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;

    public CircleOptions center(LatLng point) {
        center = point;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }
}
