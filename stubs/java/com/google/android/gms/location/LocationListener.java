// Stand-in for Play services location (needs the Play services app): receives each fix of the FusedLocationApi.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
