package app.directions;

import a.b.b.l;

import com.android.volley.VolleyError;

/**
 * Error listener made for DirectionsTask; errors are ignored.
 *
 */
public class DirectionsErrorListener implements l.a_2 {


    public DirectionsErrorListener(DirectionsTask task) {
    }

    /**
     * Does nothing with the error, so no callback fires from here.
     */
    @Override
    public void a(VolleyError error) {}
}
