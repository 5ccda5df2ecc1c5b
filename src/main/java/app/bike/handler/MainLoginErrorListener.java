/*
 * A Volley error listener for MainActivity requests. It logs the error message and shows a short
 * Toast only for timeout, no-connection or network errors. It hides the progress dialog for every
 * error.
 */
package app.bike.handler;

import com.android.volley.Response.ErrorListener;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.MainActivity;

public class MainLoginErrorListener implements ErrorListener {

    private final MainActivity activity;

    public MainLoginErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", "Login Error: " + error.getMessage());
        // Server, auth and parse errors get no Toast, only the log line and the dialog dismissal.
        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
            Toast.makeText(activity, "Please Check Your Connection", Toast.LENGTH_SHORT).show();
        }
        MainActivity.hideProgressDialog(activity);
    }
}
