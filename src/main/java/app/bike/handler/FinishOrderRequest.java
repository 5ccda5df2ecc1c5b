/*
 * A Volley string request that posts the completion fields for an order: driver id, order id, the
 * finish log id, and a deposit amount read from a dialog TextView. The caller supplies the method,
 * URL and listeners.
 */
package app.bike.handler;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import com.dorrotix.driver.bike.MapsActivity;

import java.util.HashMap;
import java.util.Map;

public class FinishOrderRequest extends StringRequest {

    private final MapsActivity activity;

    public FinishOrderRequest(MapsActivity activity,
                              int method, String url,
                              Listener<String> listener,
                              ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Volley calls this while building the body, so the TextView's text is read at send time.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id_log_user", activity.idDriver);
        params.put("id_order", activity.orderId);
        params.put("id_log_order", activity.finishLogId);
        // The same finishLogId value is sent under three keys: id_log_order, id_epay_driver and
        // id_transaksi.
        params.put("id_epay_driver", activity.finishLogId);
        params.put("id_transaksi", activity.finishLogId);
        // \D removes every non-digit character. For example, "Rp 15.000" becomes "15000" and
        // "12,50" becomes "1250", so minus signs and decimal separators are lost.
        params.put("deposit_hallo", activity.tvDialogDeposit.getText().toString().replaceAll("[\\D]", ""));
        return params;
    }
}
