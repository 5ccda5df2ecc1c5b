package app.bike.handler;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorrotix.driver.bike.MapsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Form request for an order log entry. id_order is taken from driverPhone, which
 * OrderDataResponseListener fills from the order's id_order, so this request needs that response
 * first.
 */
public class OrderLogRequest extends StringRequest {

    public final MapsActivity activity;

    public OrderLogRequest(MapsActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> loginParams = new HashMap<>();
        loginParams.put("id_log_user", activity.idDriver);
        loginParams.put("id_order", activity.driverPhone);
        loginParams.put("id_log_order", activity.strPrimary);
        return loginParams;
    }
}
