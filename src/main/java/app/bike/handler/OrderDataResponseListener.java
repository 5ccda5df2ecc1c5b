/*
 * Applies the server's order-data reply to MapsActivity. The body must be a JSON array whose
 * element 0 holds the data_order array and element 1 the data_detail_order array. Entries of
 * data_order fill activity fields, labels, price rows and buttons, and entries of
 * data_detail_order become string maps in orderList. On success the sheet shows at a 500-pixel
 * peek and a DirectionsTask starts, whose DirectionsRouteCallback draws the route and markers; the
 * driver is then marked unavailable. A JSONException hides the sheet and marks the driver
 * available again.
 */
package app.bike.handler;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.google.android.gms.maps.model.LatLng;
import com.dorrotix.driver.bike.MapsActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorrotix.driver.bike.K.Activitys.NumberHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.directions.DirectionsTask;

public class OrderDataResponseListener implements Response.Listener<String> {

    public final MapsActivity activity;

    public OrderDataResponseListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d(MapsActivity.TAG, "Login Response: " + response.toString());

        // Dismissed before parsing, so both the success path and the JSON-error path start with
        // the dialog closed.
        MapsActivity.dismissProgressDialog(activity);

        try {
            // A missing index 0 or 1, or a missing key in either object, throws JSONException and
            // sends control to the catch block. Fields and views set before the throw keep their
            // new values.
            JSONArray jArr = new JSONArray(response);
            JSONObject orderResponse = jArr.getJSONObject(0);
            JSONObject detailResponse = jArr.getJSONObject(1);
            activity.orderItems = orderResponse.getJSONArray("data_order");

            // Each entry overwrites the same activity fields and views, so with several entries
            // the last one is what the screen and the route show. With none, pickupLatLng and
            // destinationLatLng keep their earlier values.
            for (int i = 0; i < activity.orderItems.length(); i++) {
                activity.orderItems.getJSONObject(i);
                activity.tvOrderId.setText(activity.orderItems.getJSONObject(i).getString("id_order"));

                activity.tvUserName.setText(activity.orderItems.getJSONObject(i).getString("nama_user"));
                activity.orderId = activity.orderItems.getJSONObject(i).getString("id_order");
                activity.userPhone = activity.orderItems.getJSONObject(i).getString("no_hp");
                activity.partnerPhone = activity.orderItems.getJSONObject(i).getString("notlp_mitra");
                activity.originLat = activity.orderItems.getJSONObject(i).getString("origin_lat");
                activity.originLng = activity.orderItems.getJSONObject(i).getString("origin_lng");
                activity.destinationLat = activity.orderItems.getJSONObject(i).getString("destination_lat");
                activity.destinationLng = activity.orderItems.getJSONObject(i).getString("destination_lng");

                // The coordinates arrive as strings and must parse as decimal numbers; for example
                // "-6.2" and "106.8" become a LatLng at -6.2, 106.8.
                activity.pickupLatLng = new LatLng(
                        Double.parseDouble(activity.originLat),
                        Double.parseDouble(activity.originLng)
                );
                activity.destinationLatLng = new LatLng(
                        Double.parseDouble(activity.destinationLat),
                        Double.parseDouble(activity.destinationLng)
                );

                activity.hargaPesanan = activity.orderItems.getJSONObject(i).getString("tot_harga");
                activity.jumlahPesanan = activity.orderItems.getJSONObject(i).getString("tot_qty");
                activity.ongkir = activity.orderItems.getJSONObject(i).getString("biaya_antar");
                activity.finalPrice = activity.orderItems.getJSONObject(i).getString("harga_akhir");
                activity.finalPriceNote = activity.orderItems.getJSONObject(i).getString("ket_harga_akhir");

                // Each price string goes through NumberHelper.formatNumber and gets an "Rp "
                // prefix; which of these rows is visible is decided by the status branch below.
                activity.tvEstimatedPrice.setText("Rp " + NumberHelper.formatNumber(activity.hargaPesanan));
                activity.tvFinalPrice.setText("Rp " + NumberHelper.formatNumber(activity.finalPrice));
                activity.tvDeliveryFee.setText("Rp " + NumberHelper.formatNumber(activity.ongkir));
                // The total bill is the sum of the ints returned for harga_akhir (held in
                // finalPrice) and biaya_antar, turned back into a string before formatting.
                int tagihan = NumberHelper.parseInt(activity.finalPrice) + NumberHelper.parseInt(activity.ongkir);
                // For example, if parseInt gives 20000 for finalPrice and 5000 for ongkir, tagihan
                // is 25000 and the string "25000" is formatted for the label.
                activity.tvTotalBill.setText("Rp " + NumberHelper.formatNumber(String.valueOf(tagihan)));

                activity.tvPartnerName.setText(activity.orderItems.getJSONObject(i).getString("nama_mitra"));
                activity.tvPartnerAddress.setText(activity.orderItems.getJSONObject(i).getString("alamat_mitra"));
                activity.tvDeliveryAddress.setText(activity.orderItems.getJSONObject(i).getString("alamat_des"));
                activity.tvDetailLocation.setText(activity.orderItems.getJSONObject(i).getString("detail_location"));
                // The note row is hidden only when detail_location is exactly the empty string; a
                // value made of spaces still shows it.
                if(activity.orderItems.getJSONObject(i).getString("detail_location").equals("")){
                    activity.layNote.setVisibility(View.GONE);
                } else {
                    activity.layNote.setVisibility(View.VISIBLE);
                }
                activity.orderStatus = activity.orderItems.getJSONObject(i).getString("status_order");
                // Status "3" shows the bought button, keeps cancel enabled and red, and shows the
                // estimated price with the fee. Status "4" shows the finish button, disables and
                // greys out cancel, and shows the final price, fee and total bill. Any other
                // status leaves the buttons and rows as they were.
                if(activity.orderStatus.equals("3")) {
                    activity.btnProcess.setVisibility(View.GONE);
                    activity.btnOrderBought.setVisibility(View.VISIBLE);
                    activity.btnFinish.setVisibility(View.GONE);

                    activity.btnCancel.setEnabled(true);
                    androidx.core.view.ViewCompat.setBackgroundTintList(activity.btnCancel, ColorStateList.valueOf(ContextCompat.getColor(activity.getApplicationContext(), android.R.color.holo_red_dark)));

                    activity.layEstimatedPrice.setVisibility(View.VISIBLE);
                    activity.layFinalPrice.setVisibility(View.GONE);
                    activity.layDeliveryFee.setVisibility(View.VISIBLE);
                    activity.layTotalBill.setVisibility(View.GONE);
                } else if (activity.orderStatus.equals("4")) {
                    activity.btnProcess.setVisibility(View.GONE);
                    activity.btnOrderBought.setVisibility(View.GONE);
                    activity.btnFinish.setVisibility(View.VISIBLE);

                    activity.btnCancel.setEnabled(false);
                    androidx.core.view.ViewCompat.setBackgroundTintList(activity.btnCancel, ColorStateList.valueOf(ContextCompat.getColor(activity.getApplicationContext(), android.R.color.darker_gray)));

                    activity.layEstimatedPrice.setVisibility(View.GONE);
                    activity.layFinalPrice.setVisibility(View.VISIBLE);
                    activity.layDeliveryFee.setVisibility(View.VISIBLE);
                    activity.layTotalBill.setVisibility(View.VISIBLE);
                }

            }

            // orderList is cleared first so a reload replaces the previous items instead of
            // appending to them; every value is stored as a string under its JSON key.
            activity.orderDetailItems = detailResponse.getJSONArray("data_detail_order");
            activity.orderList.clear();
            for (int i = 0; i < activity.orderDetailItems.length(); i++) {
                HashMap<String, String> order = new HashMap<>();

                order.put("id_order", activity.orderDetailItems.getJSONObject(i).getString("id_order"));
                order.put("id_detail_order", activity.orderDetailItems.getJSONObject(i).getString("id_detail_order"));
                order.put("id_produk_mitra", activity.orderDetailItems.getJSONObject(i).getString("id_produk_mitra"));
                order.put("nama_produk", activity.orderDetailItems.getJSONObject(i).getString("nama_produk"));
                order.put("qty", activity.orderDetailItems.getJSONObject(i).getString("qty"));
                order.put("sub_total", activity.orderDetailItems.getJSONObject(i).getString("sub_total"));
                order.put("catatan", activity.orderDetailItems.getJSONObject(i).getString("catatan"));
                order.put("harga", activity.orderDetailItems.getJSONObject(i).getString("harga"));
                order.put("disc", activity.orderDetailItems.getJSONObject(i).getString("disc"));
                order.put("created_at", activity.orderDetailItems.getJSONObject(i).getString("created_at"));

                activity.orderList.add(order);
            }

            // A 500-pixel peek makes the sheet visible after a load; the error paths set it back
            // to 0.
            activity.sheetBehavior.setPeekHeight(500);

            activity.directionsTask = new DirectionsTask(activity);
            // The callback is attached before execute so it is in place when the directions result
            // arrives. It reads pickupLatLng, destinationLatLng and the partner and delivery
            // address labels set above.
            activity.directionsTask.callback = new DirectionsRouteCallback(this);
            // The route runs from pickup to destination with mode "driving", not from the driver's
            // current position.
            activity.directionsTask.execute(activity.pickupLatLng, activity.destinationLatLng, "driving");

            activity.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(activity.pickupLatLng, 16), 1000, null);

            activity.imgNavigate.setVisibility(View.VISIBLE);
            // With an order loaded, the driver is marked unavailable on the server and in the
            // "available" preference, which CancelOrderResponseListener later sets back to true.
            MapsActivity.updateDriverStatus(activity, activity.idDriver, false);
            activity.prefsEditor.putBoolean("available", false);
            activity.prefsEditor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Terjadi kesalahan", Toast.LENGTH_SHORT).show();
            // The JSON-error path hides the sheet and navigation icon and marks the driver
            // available again, undoing the state the success path would have set.
            activity.sheetBehavior.setPeekHeight(0);
            activity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            activity.imgNavigate.setVisibility(View.GONE);
            MapsActivity.updateDriverStatus(activity, activity.idDriver, true);
            activity.prefsEditor.putBoolean("available", true);
            activity.prefsEditor.apply();
        }
    }
}
