/*
 * A Volley error listener for order requests on MapsActivity. It logs under MapsActivity.TAG and
 * shows a connection Toast for timeout, no-connection and network errors. It dismisses the
 * progress dialog for every error, just as MapsLoginErrorListener does.
 */
package app.bike.handler;

import com.android.volley.Response.ErrorListener;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.MapsActivity;

public class OrderErrorListener implements ErrorListener {

    private final MapsActivity activity;

    public OrderErrorListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(MapsActivity.TAG, "Login Error: " + error.getMessage());
        // Other Volley errors, such as server or parse errors, skip the Toast but still reach the
        // dismissal below.
        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
            Toast.makeText(activity.getApplicationContext(), "Please Check Your Connection", Toast.LENGTH_SHORT).show();
        }
        MapsActivity.dismissProgressDialog(activity);
    }
}
