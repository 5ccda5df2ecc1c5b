/*
 * Volley string request whose form parameters carry only the driver id taken from MapsActivity.
 */
package app.bike.handler;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorrotix.driver.bike.MapsActivity;

import java.util.HashMap;
import java.util.Map;

public class DriverIdRequest extends StringRequest {

    public final MapsActivity activity;

    public DriverIdRequest(MapsActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Volley calls this when it builds a POST or PUT body, so idDriver is read at send time rather
     * than at construction.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> loginParams = new HashMap<>();
        loginParams.put("id_driver", activity.idDriver);
        return loginParams;
    }
}
