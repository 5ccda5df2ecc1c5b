/*
 * Shows an incoming food order offer and lets the driver accept it within a fixed window. onCreate
 * starts a looping alert sound, reads the order details from the intent extras into fields, fills
 * the views, and starts a 15-second countdown that keeps the accept button enabled. Accepting
 * calls terima_orderan, which posts the order, driver and log ids to the server behind a progress
 * dialog. The JSON reply decides the next screen: MapsActivity when the order is taken,
 * MainActivity in every other case. Rejecting, pressing back, or any request or parse error also
 * returns to MainActivity. onDestroy stops the timer and the sound however the screen closes.
 */
package com.dorrotix.driver.bike;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorrotix.driver.bike.K.Activitys.NumberHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.driver.network.VolleyQueueHolder;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifOrderFood extends AppCompatActivity {
    public static final String TAG = "TAG";
    public LinearLayout lay_terima_orderan;
    public TextView timer,tv_jarak,tv_nama_mitra,tv_alamat_mitra,tv_alamat_pengantaran,tv_harga_pesanan,tv_pendapatan,
            tv_label_pendapatan,tv_tolak, tv_id_orderan;
    /**
     * Created in tdown, which onCreate always calls; onDestroy relies on this field being set.
     */
    public CountDownTimer yourCountDownTimer;
    public String id_order, id_driver, metod_bayar, api_key_user, id_log_order_accept, harga_pesanan, pendapatan,
            nama_mitra, alamat_mitra, alamat_pengantaran, token_fire_order;
    public ProgressDialog pDialog;
    public MediaPlayer mediaPlayer;
    public Double lat, lng;
    public SharedPreferences pref;

    /**
     * Enables the accept button and counts down 15 seconds in 1-second ticks. When the count ends,
     * the button turns gray and stops accepting clicks.
     */
    private void tdown() {

        lay_terima_orderan.setEnabled(true);
        lay_terima_orderan.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.corner_btn_primary));

        yourCountDownTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by truncating; for example, 14 980 ms remaining
                // displays as 14.
                timer.setText(""+ millisUntilFinished / 1000 + "");
                lay_terima_orderan.setBackground(androidx.core.content.ContextCompat.getDrawable(NotifOrderFood.this, R.drawable.corner_btn_primary));
                // Re-applied on every tick so the button stays in its enabled look for the whole
                // window.
                lay_terima_orderan.setEnabled(true);
            }

            public void onFinish() {
                timer.setText("0");
                lay_terima_orderan.setBackground(androidx.core.content.ContextCompat.getDrawable(NotifOrderFood.this, R.drawable.corner_btn_gray));
                lay_terima_orderan.setEnabled(false);
            }
        }.start();
    }

    /**
     * Guarded so that a second dismiss from another callback path does nothing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Guarded so that a repeated accept click does not show the dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    @Override
    public void onBackPressed() {
        Intent a = new Intent(NotifOrderFood.this, MainActivity.class);
        // CLEAR_TOP returns to an existing MainActivity instance, if there is one, instead of
        // stacking a new one above this screen.
        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        finish();
    }

    /**
     * Stops the countdown and the looping alert sound once the screen is gone, whichever path
     * finished it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        yourCountDownTimer.cancel();
        mediaPlayer.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_order_food);

        // Looping means the alert keeps playing until onDestroy releases the player.
        mediaPlayer= MediaPlayer.create(this, R.raw.notification);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        pDialog = new ProgressDialog(this);
        // Not cancelable, so the driver cannot dismiss the dialog while the accept request is
        // still pending.
        pDialog.setCancelable(false);

        pref = PreferenceManager.getDefaultSharedPreferences(NotifOrderFood.this);
        id_driver = pref.getString("id_driver", "");
        api_key_user = pref.getString("api_key_user", "");
        // Generated once each time the screen opens and sent as id_log_order with the accept
        // request.
        id_log_order_accept = NumberHelper.randomString(17, "1abc2defg34hijkl9mn8op67qr0stu5vwxyz", "LOG");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id_order = bundle.getString("id_order");
            // Bundle.getDouble yields 0.0 when the key is absent.
            lat  = bundle.getDouble("lat");
            lng  = bundle.getDouble("lng");
            nama_mitra = bundle.getString("nama_mitra");
            alamat_mitra = bundle.getString("alamat_mitra");
            alamat_pengantaran = bundle.getString("alamat_pengantaran");
            harga_pesanan = bundle.getString("harga_pesanan");
            pendapatan = bundle.getString("pendapatan");
            metod_bayar = bundle.getString("metod_bayar");
            token_fire_order = bundle.getString("token_fire_order");
        }

        tv_id_orderan = findViewById(R.id.tv_id_orderan);
        tv_tolak = findViewById(R.id.tv_tolak);
        tv_nama_mitra = findViewById(R.id.tv_nama_mitra);
        tv_alamat_mitra = findViewById(R.id.tv_alamat_mitra);
        tv_alamat_pengantaran = findViewById(R.id.tv_alamat_pengantaran);
        tv_jarak = findViewById(R.id.tv_jarak);
        tv_harga_pesanan = findViewById(R.id.tv_harga_pesanan);
        tv_pendapatan = findViewById(R.id.tv_pendapatan);
        timer = findViewById(R.id.timer);
        lay_terima_orderan = findViewById(R.id.lay_terima_orderan);
        tv_label_pendapatan= findViewById(R.id.tv_label_pendapatan);

        // String concatenation shows "#null" when the extras lack id_order.
        tv_id_orderan.setText("#" + id_order);
        tv_nama_mitra.setText(nama_mitra);
        tv_alamat_mitra.setText(alamat_mitra);
        tv_alamat_pengantaran.setText(alamat_pengantaran);
        tv_harga_pesanan.setText("Rp " + NumberHelper.formatNumber(harga_pesanan));
        tv_pendapatan.setText("Rp " + NumberHelper.formatNumber(pendapatan));
        // The label includes the payment method passed in the extras.
        tv_label_pendapatan.setText("Pendapatan (" + metod_bayar + ")");

        tv_tolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(NotifOrderFood.this, MainActivity.class);
                a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();
            }
        });

        // Started only after the views are bound, because every tick writes to timer and
        // lay_terima_orderan.
        tdown();

        lay_terima_orderan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terima_orderan();
            }
        });

    }

    /**
     * Posts the accept request and then closes this screen in every outcome: success, refusal, a
     * malformed reply, or a network error.
     */
    private void terima_orderan() {

        pDialog.setMessage("Proses ...");
        showDialog();

        String ss = "https://api.driverapp.example/api_driver_bike/api/terima_order_food";

        // 1 is Volley's POST method, so getParams below is sent as a form-encoded body.
        StringRequest strReq = new StringRequest(1,
                ss, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Login Response: " + response.toString());
                hideDialog();

                try {

                    JSONObject jObj = new JSONObject(response);
                    // The value of the "success" key is stored in error. A false value takes the
                    // first branch, which reports why the order was not taken; a true value opens
                    // the map.
                    boolean error = jObj.getBoolean("success");
                    // A reply without status_order throws here and takes the JSONException path,
                    // even when the order was accepted.
                    String status = jObj.getString("status_order");

                    if (!error) {

                        // Status "0" and "1" each get their own toast; any other status returns to
                        // MainActivity without a message.
                        if(status.equals("0")){
                            Toast.makeText(NotifOrderFood.this,"Gagal mengambil orderan",Toast.LENGTH_SHORT).show();
                        } else if(status.equals("1")){
                            // order telah di ambil oleh driver lain
                            Toast.makeText(NotifOrderFood.this,"Orderan sudah ada yang mengambil",Toast.LENGTH_SHORT).show();
                        }

                        Intent a = new Intent(NotifOrderFood.this, MainActivity.class);
                        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(a);
                        finish();

                    } else {

                        //success take order
                        Intent a = new Intent(NotifOrderFood.this, MapsActivity.class);
                        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(a);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NotifOrderFood.this,"Terjadi kesalahan", Toast.LENGTH_SHORT).show();
                    Intent a = new Intent(NotifOrderFood.this, MainActivity.class);
                    a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(a);
                    finish();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.getMessage());
                // Only connectivity-type errors get a toast; server errors return to MainActivity
                // silently.
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Connection", Toast.LENGTH_SHORT).show();
                }
                hideDialog();
                Intent a = new Intent(NotifOrderFood.this, MainActivity.class);
                a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();
            }
        }) {

            // Read when Volley builds the request body, so the values are the field values at send
            // time.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id_order", id_order);
                params.put("id_driver", id_driver);
                params.put("id_log_order", id_log_order_accept);
                return params;
            }

        };

        // Queued asynchronously; the dialog stays up until one of the listeners above runs on the
        // main thread.
        VolleyQueueHolder.getInstance(this).addToRequestQueue(strReq);

    }
}
