package app.bike.handler;

import com.google.android.gms.tasks.OnFailureListener;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.ResolvableApiException;
import com.dorrotix.driver.bike.MainActivity;

/**
 * Offers the user a resolution when location settings fail. Any other exception is only logged.
 */
public class LocationSettingsFailureListener implements OnFailureListener {

    private final MainActivity activity;

    public LocationSettingsFailureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        Log.d(MainActivity.TAG, "onSuccess --> onFailure() called with: e = [" + e + "]");

        if (e instanceof ResolvableApiException) {
            // Location settings are not satisfied, but this can be fixed
            // by showing the user a dialog.

            try {
                // Show the dialog by calling startResolutionForResult().
                ResolvableApiException resolvable = (ResolvableApiException) e;

                // The 1 passed here must match the request code the activity checks when the
                // result returns.
                resolvable.startResolutionForResult(activity, 1);
            } catch (IntentSender.SendIntentException sendEx) {
                // If the intent cannot be sent, the error is only printed and no dialog appears.
                sendEx.printStackTrace();
            }
        }
    }
}
