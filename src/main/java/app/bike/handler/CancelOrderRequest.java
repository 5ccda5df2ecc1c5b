package app.bike.handler;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorrotix.driver.bike.MapsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Form request that cancels the order. id_order is taken from orderId, which
 * OrderDataResponseListener fills from the order's id_order, so this request needs that response
 * first.
 */
public class CancelOrderRequest extends StringRequest {

    public final MapsActivity activity;

    public CancelOrderRequest(MapsActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_log_user", activity.idDriver);
        params.put("id_order", activity.orderId);
        params.put("id_log_order", activity.cancelLogId);
        return params;
    }
}
