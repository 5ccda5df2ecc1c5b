/*
 * Volley request that sends the driver's id, name, email and phone number as form parameters, read
 * from the VerifEditAkunAuth activity's fields instead of being copied in the constructor.
 */
package app.phone.verify;

import com.dorrotix.driver.bike.K.VerifAuth.VerifEditAkunAuth;

import java.util.HashMap;
import java.util.Map;

public final class DriverProfileRequest extends com.android.volley.toolbox.StringRequest {

    /**
     * Volley calls this when it builds the request body, so the values sent are the ones on the
     * activity at that moment. Fields are read in the order id, name, email, phone, and the first
     * null one stops the method before any map is returned.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        String value = this.activity.driverId;
        if (value != null) {
            params.put("id_driver", value);
            value = this.activity.driverName;
            if (value != null) {
                params.put("nama_driver", value);
                value = this.activity.email;
                if (value != null) {
                    params.put("email", value);
                    value = this.activity.phoneNumber;
                    if (value != null) {
                        params.put("no_hp", value);
                        return params;
                    } else {
                        g.c.a.b.a();
                        throw null;
                    }
                } else {
                    g.c.a.b.a();
                    throw null;
                }
            } else {
                g.c.a.b.a();
                throw null;
            }
        } else {
            g.c.a.b.a();
            throw null;
        }
    }

    public final VerifEditAkunAuth activity;

    public DriverProfileRequest(VerifEditAkunAuth activity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

}
