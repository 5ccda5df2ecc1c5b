package app.directions;

import com.android.volley.Response;

import com.android.volley.VolleyError;

/**
 * Error listener made for DirectionsTask; errors are ignored.
 *
 */
public class DirectionsErrorListener implements Response.ErrorListener {


    public DirectionsErrorListener(DirectionsTask task) {
    }

    /**
     * Does nothing with the error, so no callback fires from here.
     */
    @Override
    public void onErrorResponse(VolleyError error) {}
}
