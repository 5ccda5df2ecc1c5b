/*
 * A Volley string request whose form body has one field, id_driver, taken from the activity's
 * idDriver. The caller supplies the method, URL and listeners.
 */
package app.bike.handler;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import com.dorrotix.driver.bike.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class DriverInfoRequest extends StringRequest {

    private final MainActivity activity;

    public DriverInfoRequest(MainActivity activity,
                             int method, String url,
                             Listener<String> listener,
                             ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        this.activity = activity;
    }

    /**
     * This runs when Volley builds the body, so it sends the idDriver value current at send time.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id_driver", activity.idDriver);
        return params;
    }
}
