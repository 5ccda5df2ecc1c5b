/*
 * A Volley string request that posts five values taken from the activity: the driver id, order id,
 * buy log id, rate price and change note. The caller picks the method, URL and listeners.
 */
package app.bike.handler;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import com.dorrotix.driver.bike.MapsActivity;

import java.util.HashMap;
import java.util.Map;

public class BuyOrderRequest extends StringRequest {

    private final MapsActivity activity;

    public BuyOrderRequest(MapsActivity activity,
                           int method, String url,
                           Listener<String> listener,
                           ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Volley calls getParams while it builds the request body, so the activity's fields are read
     * at send time. A field changed after queuing, but before dispatch, is the value that gets
     * sent.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("id_log_user", activity.idDriver);
        params.put("id_order", activity.orderId);
        params.put("id_log_order", activity.buyLogId);
        params.put("harga_akhir", activity.ratePrice);
        params.put("ket_harga_akhir", activity.changeNote);

        return params;
    }
}
