/*
 * Handles a tap by setting the progress text and showing the dialog, then queuing a POST through
 * the shared Volley queue. The form fields are read from the activity when the request is sent.
 * BuyOrderResponseListener receives the reply. On failure, MapsLoginErrorListener dismisses the
 * dialog.
 */
package app.bike.handler;

import app.driver.network.VolleyQueueHolder;

import android.view.View;

import com.dorrotix.driver.bike.MapsActivity;

public class BuyOrderClickListener implements View.OnClickListener {

    private final MapsActivity activity;

    public BuyOrderClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.setMessage("Proses ...");

        activity.showDialog();
        String url = "https://api.bikedriver.example/api_driver_bike/api/beli_pesanan_orderan_food";
        // 1 is the POST request method
        BuyOrderRequest buyOrderRequest = new BuyOrderRequest(activity,
                1,
                url, new BuyOrderResponseListener(activity),
                new MapsLoginErrorListener(activity));


        // Returns right after queuing; the network call and both listeners run later.
        VolleyQueueHolder.getInstance(activity).addToRequestQueue(buyOrderRequest);
    }
}
