/*
 * A Volley error listener that writes one fixed debug line for any error, without its details. The
 * constructor keeps no reference to its activity argument.
 */
package app.bike.handler;

import com.android.volley.Response.ErrorListener;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.MainActivity;

public class NetworkErrorListener implements ErrorListener {

    public NetworkErrorListener(MainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("response ", "Jaringan Bermasalah!!");
    }
}
