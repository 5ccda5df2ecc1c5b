/*
 * A success listener for a location-settings check. It only writes the response to the debug log
 * under MainActivity.TAG. The constructor keeps no reference to its activity argument.
 */
package app.bike.handler;

import com.google.android.gms.tasks.OnSuccessListener;

import android.util.Log;

import com.dorrotix.driver.bike.MainActivity;

public class LocationSettingsSuccessListener implements OnSuccessListener<com.google.android.gms.location.LocationSettingsResponse> {

    public LocationSettingsSuccessListener(MainActivity activity) {
    }

    @Override
    public void onSuccess(com.google.android.gms.location.LocationSettingsResponse locationSettingsResponse) {
        Log.d(MainActivity.TAG, "onSuccess() called with: locationSettingsResponse = [" + locationSettingsResponse + "]");
    }
}
