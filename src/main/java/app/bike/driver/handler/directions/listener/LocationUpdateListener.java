package app.bike.driver.handler.directions.listener;

import android.location.Location;

/** Receives each fix from LocationRequester with the previous one and what lies between them. */
public interface LocationUpdateListener {
    void onLocationReceived(Location currentLocation, Location lastLocation,
                            String locationTime, String distance, String duration);
}
