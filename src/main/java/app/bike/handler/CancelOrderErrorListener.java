/*
 * Handles a failed cancel-order request for MapsActivity: it logs the error, shows a toast for
 * connection-type failures and then dismisses the progress dialog.
 */
package app.bike.handler;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.MapsActivity;

public class CancelOrderErrorListener implements Response.ErrorListener {

    public final MapsActivity activity;

    public CancelOrderErrorListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(MapsActivity.TAG, "Login Error: " + error.getMessage());

        // Only timeouts and connection failures reach the user as a toast; any other Volley error
        // is only logged before the dialog closes.
        if (error instanceof TimeoutError || error instanceof NoConnectionError ||
                error instanceof NetworkError) {
            Toast.makeText(activity.getApplicationContext(), "Please Check Your Connection", Toast.LENGTH_SHORT).show();
        }

        MapsActivity.dismissProgressDialog(activity);
    }
}
