package app.bike.handler;

import a.b.b.l.a_2;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dorrotix.driver.bike.MainActivity;

/**
 * Logs a fixed message for any error. The error details and the activity argument are not used.
 */
public class NetworkErrorListener implements a_2 {

    public NetworkErrorListener(MainActivity activity) {
    }

    @Override
    public void a(VolleyError error) {
        Log.d("response ", "Jaringan Bermasalah!!");
    }
}
