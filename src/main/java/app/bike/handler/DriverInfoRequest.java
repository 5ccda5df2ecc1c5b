package app.bike.handler;

import a.b.b.l.a_2;
import a.b.b.l.b;
import a.b.b.o.i;

import com.dorrotix.driver.bike.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends only id_driver, read from the activity when the parameter map is built, not at
 * construction.
 */
public class DriverInfoRequest extends i {

    private final MainActivity activity;

    public DriverInfoRequest(MainActivity activity,
                             int method, String url,
                             b<String> listener,
                             a_2 errorListener) {
        super(method, url, listener, errorListener);

        this.activity = activity;
    }

    @Override
    public Map<String, String> j() {
        Map<String, String> params = new HashMap<>();
        params.put("id_driver", activity.idDriver);
        return params;
    }
}
