/*
 * A Volley string request that sends the activity's driver id and a chosen date as parameters
 * id_driver and s_date. The response and errors go to the listeners passed in. Volley reads
 * getParams only for methods with a body, such as POST.
 */
package app.driver.callbacks;

import com.dorrotix.driver.bike.K.Activitys.RiwayatTransaksiPendapatan;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class IncomeHistoryRequest extends com.android.volley.toolbox.StringRequest {
    public final RiwayatTransaksiPendapatan activity;
    public final String date;

    public IncomeHistoryRequest(RiwayatTransaksiPendapatan activity, String date, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.date = date;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // A null driver id or date throws NullPointerException when Volley builds the body.
        params.put("id_driver", Objects.requireNonNull(activity.idDriver));
        params.put("s_date", Objects.requireNonNull(this.date));
        return params;
    }
}
