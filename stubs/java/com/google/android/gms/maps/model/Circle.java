// Stand-in for the Maps SDK (a renderer): a circle the app put on the map.
package com.google.android.gms.maps.model;

public final class Circle {
    private final LatLng center;

    public Circle(CircleOptions options) {
        this.center = options.center;
    }

    public LatLng getCenter() {
        return center;
    }
}
