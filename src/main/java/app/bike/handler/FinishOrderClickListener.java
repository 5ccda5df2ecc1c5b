/*
 * Handles a tap by setting the progress text and showing the dialog, then queuing a POST to finish
 * the order through the shared Volley queue. OrderCompleteResponseListener handles success and
 * OrderErrorListener handles failure. Both of them dismiss the dialog.
 */
package app.bike.handler;

import app.driver.network.VolleyQueueHolder;

import android.view.View;

import com.dorrotix.driver.bike.MapsActivity;

public class FinishOrderClickListener implements View.OnClickListener {

    private final MapsActivity activity;

    public FinishOrderClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.setMessage("Proses ...");

        activity.showDialog();
        String url = "https://api.bikedriver.example/api_driver_bike/api/selesai_orderan_food";
        // 1 is the POST request method
        FinishOrderRequest finishOrderRequest = new FinishOrderRequest(activity,
                1,
                url, new OrderCompleteResponseListener(activity),
                new OrderErrorListener(activity));


        // Returns right after queuing; the listeners run when the reply or error arrives.
        VolleyQueueHolder.getInstance(activity).addToRequestQueue(finishOrderRequest);
    }
}
