package app.bike.handler;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import com.dorrotix.driver.bike.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the same single id_driver parameter as DriverInfoRequest, read from the activity when the
 * map is built.
 */
public class DriverProfileRequest extends StringRequest {

    private final MainActivity activity;

    public DriverProfileRequest(MainActivity activity,
                             int method, String url,
                             Listener<String> listener,
                             ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id_driver", activity.idDriver);
        return params;
    }
}
