package app.bike.handler;

import a.b.b.l.a_2;
import a.b.b.l.b;
import a.b.b.o.i;

import com.dorrotix.driver.bike.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the same single id_driver parameter as DriverInfoRequest, read from the activity when the
 * map is built.
 */
public class DriverProfileRequest extends i {

    private final MainActivity activity;

    public DriverProfileRequest(MainActivity activity,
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
