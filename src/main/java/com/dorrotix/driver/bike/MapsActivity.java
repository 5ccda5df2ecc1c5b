/*
 * Runs a delivery order screen: a map with the rider's position, a bottom sheet with order
 * addresses and prices, and buttons to call, navigate, cancel, confirm the bought price and
 * finish. Position comes from two sources. A platform GPS listener only records currentLatLng,
 * while fused-location fixes go through updateLocation, which draws the marker and moves the
 * camera. Once the API client connects and fine location is granted, a settings check runs; when
 * it succeeds it reads the last fix and posts the driver-job lookup. Network calls share one
 * progress dialog and a Volley queue, and their results go to listener objects that are handed
 * this activity and can reach its public fields.
 */
package com.dorrotix.driver.bike;

import app.bike.handler.BuyOrderClickListener;
import app.bike.handler.CancelOrderErrorListener;
import app.bike.handler.CancelOrderResponseListener;
import app.bike.handler.DriverIdRequest;
import app.bike.handler.FinishOrderClickListener;
import app.bike.handler.NoOpFailureListener;
import app.bike.handler.NoOpSuccessListener;
import app.bike.handler.OrderDataErrorListener;
import app.bike.handler.OrderDataResponseListener;
import app.bike.handler.CancelOrderRequest;
import app.directions.DirectionsTask;
import app.driver.network.VolleyQueueHolder;
import app.driver.adapter.ItemDetailAdapter;

import com.dorrotix.driver.bike.K.Activitys.NumberHelper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    public PolylineOptions routeOptions = null;
    public LatLng pickupLatLng;
    public LatLng destinationLatLng;
    public com.google.android.gms.maps.model.Polyline routePolyline = null;
    public DirectionsTask directionsTask;
    public TextView tvOrderId, tvUserName, tvPartnerName, tvPartnerAddress,
            tvDeliveryAddress, tvEstimatedPrice, tvFinalPrice, tvDeliveryFee,
            tvTotalBill, tvDialogBill, tvDialogDeposit, tvDialogTotalPrice, tvDetailLocation;
    public LinearLayout layEstimatedPrice, layFinalPrice, layDeliveryFee, layTotalBill, layNote;
    public FrameLayout frameCallUser, frameCallPartner;
    public ImageView imgNavigate, imgCurrentLoc, btnCancel, imgOrder;
    public Button btnProcess, btnOrderBought, btnFinish, btnContinue, btnDialogFinish;
    /**
     * Null until onMapReady assigns it; updateLocation skips all drawing while it is still null.
     */
    public GoogleMap map;
    public Location lastLocation;
    public Marker currentMarker;
    public Marker pickupMarker;
    public Marker destinationMarker;
    /**
     * Maps a marker's id string to an integer; the rider's own marker is stored here under -1 when
     * it is first drawn.
     */
    public Map<String, Integer> markerIds = new HashMap<>();
    /**
     * Starts at 0,0 and is overwritten by both the platform GPS listener and updateLocation, so
     * the navigation link and the recenter button use 0,0 until the first fix arrives.
     */
    public LatLng currentLatLng = new LatLng(0, 0);
    /**
     * Stays 0 until updateLocation has added the marker and accuracy circle to the map, then
     * becomes 1; the later branch in updateLocation relies on currentMarker being set once this is
     * 1.
     */
    public int initialized = 0;
    /**
     * Its centre is set on every fix, but addCircle is called with it only on the first fix drawn.
     */
    public CircleOptions accuracyCircle = new CircleOptions();
    public LocationListener locationListener;
    public GoogleApiClient apiClient;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public ConstraintLayout layAddress;
    public SwitchCompat switchStatus;
    public ProgressDialog progressDialog;
    public View sheetView;
    public BottomSheetBehavior sheetBehavior;
    public Dialog dialog;
    /**
     * Order and price values are kept as strings. The finish dialog converts hargaPesanan, ongkir
     * and commissionPercent with NumberHelper.parseInt before any arithmetic, and an orderStatus
     * of "3" makes the navigate button target the pickup point.
     */
    public String orderId, orderStatus, userPhone, partnerPhone, finalPrice, finalPriceNote,
            destinationLat, destinationLng, idDriver, cancelLogId, buyLogId, finishLogId,
            changeNote, originLat, originLng, jumlahPesanan,
            ratePrice, hargaPesanan, ongkir, commissionPercent;
    /**
     * Bound only when the bought-price dialog is opened; onRadioButtonClicked dereferences them,
     * so they are null until that dialog has been shown once.
     */
    public RadioButton radioYa, radioTidak;
    public Boolean statusKerja;
    public ArrayList<HashMap<String, String>> orderList = new ArrayList<>();
    public JSONArray orderItems;
    public JSONArray orderDetailItems;

    /**
     * Starts the asynchronous map load, reads saved rider state, binds views with most order
     * widgets hidden, installs the click handlers, connects the location client and starts
     * platform GPS updates. Map and location results arrive later through onMapReady, onConnected
     * and onLocationChanged, so nothing here can rely on map or a fix being available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady on this activity is called once the map is ready; until then map stays null.
        mapFragment.getMapAsync(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // An empty string is used if no id was saved.
        idDriver = prefs.getString("id_driver", "");
        prefs.getString("api_key_user", "");
        statusKerja = prefs.getBoolean("status_kerja", false);

        // Percentage of the delivery fee that the finish dialog shows as the deposit deduction.
        commissionPercent = "20";

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so once shown it stays until dismissProgressDialog dismisses it.
        progressDialog.setCancelable(false);
        // This one dialog is reused by the items, bought-price and finish buttons. Each of them
        // dismisses it and swaps in its own layout before showing it, so views bound from it
        // belong to whichever layout was set last.
        dialog = new Dialog(this, R.style.CustomDialog);
        // The three log ids are generated once per activity instance and kept in fields, so
        // repeated actions on the same screen reuse the same ids.
        cancelLogId = NumberHelper.randomString(17, "1abc2defg34hijkl9mn8op67qr0stu5vwxyz", "LOG");
        buyLogId = NumberHelper.randomString(17, "1abc2defg34hijkl9mn8op67qr0stu5vwxyz", "LOG");
        finishLogId = NumberHelper.randomString(17, "1abc2defg34hijkl9mn8op67qr0stu5vwxyz", "LOG");
        NumberHelper.randomString(17, "1abc2defg34hijkl9mn8op67qr0stu5vwxyz", "EPD");
        NumberHelper.randomString(17, "1abc2defg34hijkl9mn8op67qr0stu5vwxyz", "ETR");

        switchStatus = (SwitchCompat) findViewById(R.id.swc_status_kerja);
        layAddress = (ConstraintLayout) findViewById(R.id.coslay_alamat);
        btnProcess = (Button) findViewById(R.id.btn_diproses);
        btnOrderBought = (Button) findViewById(R.id.btn_pesanan_dibeli);
        btnFinish = (Button) findViewById(R.id.btn_selesai);
        imgCurrentLoc = (ImageView) findViewById(R.id.img_curren_loc);
        imgNavigate = (ImageView) findViewById(R.id.img_navigasi);
        tvOrderId = (TextView) findViewById(R.id.tv_id_order);
        tvUserName = (TextView) findViewById(R.id.tv_nama_user);
        tvPartnerName = (TextView) findViewById(R.id.tv_nama_mitra);
        tvPartnerAddress = (TextView) findViewById(R.id.tv_alamat_mitra);
        tvDeliveryAddress = (TextView) findViewById(R.id.tv_alamat_pengantaran);
        tvEstimatedPrice = (TextView) findViewById(R.id.tv_harga_pesanan_estimasi);
        tvFinalPrice = (TextView) findViewById(R.id.tv_harga_pesanan_akhir);
        tvDeliveryFee = (TextView) findViewById(R.id.tv_ongkir);
        tvTotalBill = (TextView) findViewById(R.id.tv_tot_tagih);
        tvDetailLocation = (TextView) findViewById(R.id.tv_detail_lokasi);
        layEstimatedPrice = (LinearLayout) findViewById(R.id.lay_harga_pesanan_estimasi);
        layFinalPrice = (LinearLayout) findViewById(R.id.lay_harga_pesanan_akhir);
        layDeliveryFee = (LinearLayout) findViewById(R.id.lay_ongkir);
        layTotalBill = (LinearLayout) findViewById(R.id.lay_tot_tagih);
        layNote = (LinearLayout) findViewById(R.id.lay_catatan);
        frameCallUser = (FrameLayout) findViewById(R.id.fray_tlp);
        frameCallPartner = (FrameLayout) findViewById(R.id.fray_tlp_mitra);
        btnCancel = (ImageView) findViewById(R.id.img_cancel);
        imgOrder = (ImageView) findViewById(R.id.img_pesanan);

        // Removing the key listener stops keyboard input into this view while it still displays
        // text.
        tvDetailLocation.setKeyListener(null);

        // The action buttons, the note, the price rows and the navigate icon all start hidden.
        btnProcess.setVisibility(View.GONE);
        btnOrderBought.setVisibility(View.GONE);
        btnFinish.setVisibility(View.GONE);
        layNote.setVisibility(View.GONE);

        layEstimatedPrice.setVisibility(View.GONE);
        layFinalPrice.setVisibility(View.GONE);
        layDeliveryFee.setVisibility(View.GONE);
        layTotalBill.setVisibility(View.GONE);
        imgNavigate.setVisibility(View.GONE);

        sheetView = findViewById(R.id.coslay_alamat);
        sheetBehavior = BottomSheetBehavior.from(sheetView);
        sheetView.setHorizontalScrollBarEnabled(true);
        sheetView.setClickable(true);
        // With a peek height of 0 the sheet shows nothing while collapsed.
        sheetBehavior.setPeekHeight(0);

        // Shows the order items. The id is copied from the on-screen order id, the count and price
        // come from jumlahPesanan and hargaPesanan, and the rows are drawn from orderList through
        // ItemDetailAdapter.
        imgOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first closes whichever layout was showing before setContentView
                // replaces it.
                dialog.dismiss();
                View viewDialog = getLayoutInflater().inflate(R.layout.dialog_pesanan_food, null);
                dialog.setContentView(viewDialog);
                dialog.setCancelable(true);

                TextView dtvIdOrder, dtvHargaOrder, dtvJumlahOrder;
                RecyclerView drvOrder;

                dtvIdOrder = (TextView) dialog.findViewById(R.id.dtv_id_order);
                dtvJumlahOrder = (TextView) dialog.findViewById(R.id.dtv_jlh_pesanan);
                dtvHargaOrder = (TextView) dialog.findViewById(R.id.dtv_harga_pesanan);
                drvOrder = (RecyclerView) dialog.findViewById(R.id.drv_pesanan);

                drvOrder.setLayoutManager(new LinearLayoutManager(MapsActivity.this, LinearLayoutManager.VERTICAL, false));

                dtvIdOrder.setText(tvOrderId.getText().toString());
                dtvJumlahOrder.setText(NumberHelper.formatNumber(jumlahPesanan));
                dtvHargaOrder.setText("Rp " + NumberHelper.formatNumber(hargaPesanan));

                ItemDetailAdapter itemDetailAdapter = new ItemDetailAdapter(
                        MapsActivity.this, orderList);
                drvOrder.setAdapter(itemDetailAdapter);

                dialog.show();
            }
        });

        // Asks for confirmation first. Only the positive button sends the cancel request; the
        // negative button has no listener, so it just closes the prompt.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
                builder.setTitle("Konfirmasi");
                builder.setMessage("Anda Yakin Ingin Cancel Orderan ini?..");
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(17)
                    public void onClick(DialogInterface dialog, int whichButton) {
                        progressDialog.setMessage("Proses ...");
                        // showDialog calls show only when the progress dialog is not already up,
                        // so a second confirmation cannot stack another progress window.
                        showDialog();

                        // The request gets this activity plus separate response and error
                        // listeners. The whole outcome, including closing the progress dialog, is
                        // left to those listeners rather than this method.
                        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest(MapsActivity.this, Request.Method.POST,
                                "https://api.example/driver_bike/api/cancel_orderan_food",
                                new CancelOrderResponseListener(MapsActivity.this),
                                new CancelOrderErrorListener(MapsActivity.this));
                        // Added to the shared queue from VolleyQueueHolder, so it runs
                        // asynchronously after this click returns.
                        VolleyQueueHolder.getInstance(MapsActivity.this).addToRequestQueue(cancelOrderRequest);
                    }
                });

                builder.setNegativeButton("Tidak", null);
                builder.show();
            }
        });

        // Opens the total-price dialog, where the two radio buttons record whether the bought
        // price matches the displayed total.
        btnOrderBought.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                View viewDialog = getLayoutInflater().inflate(R.layout.dialog_total_harga_food, null);
                dialog.setContentView(viewDialog);
                dialog.setCancelable(true);

                radioYa = (RadioButton) dialog.findViewById(R.id.drb_ya);
                radioTidak = (RadioButton) dialog.findViewById(R.id.drb_tidak);
                tvDialogTotalPrice = (TextView) dialog.findViewById(R.id.dtv_tot_harga);
                btnContinue = (Button) dialog.findViewById(R.id.dbtn_lanjutkan);


                tvDialogTotalPrice.setText(new StringBuilder().append("Rp ")
                        .append(NumberHelper.formatNumber(hargaPesanan))
                        .toString());

                // Continue starts gray and disabled. Only onRadioButtonClicked enables it, so
                // BuyOrderClickListener cannot fire before ratePrice and changeNote have been set
                // for this dialog.
                btnContinue.setBackground(ContextCompat.getDrawable(MapsActivity.this, R.drawable.corner_btn_gray));
                btnContinue.setEnabled(false);

                btnContinue.setOnClickListener(new BuyOrderClickListener(MapsActivity.this));

                dialog.show();
            }
        });

        // Opens the finish dialog showing the amount to collect and the deposit that is deducted.
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                View viewDialog = getLayoutInflater().inflate(R.layout.dialog_selesai_order_food, null);
                dialog.setContentView(viewDialog);
                dialog.setCancelable(true);

                ImageView dimgJenisOrder;

                dimgJenisOrder = (ImageView) dialog.findViewById(R.id.dimg_jenis_order);
                tvDialogBill = (TextView) dialog.findViewById(R.id.dtv_tot_tagihan);
                tvDialogDeposit = (TextView) dialog.findViewById(R.id.dtv_hallo_deposit);
                btnDialogFinish = (Button) dialog.findViewById(R.id.dbtn_selesai);

                // The total is the item price plus the delivery fee; for example, hargaPesanan
                // 50000 and ongkir 10000 give 60000.
                int intHarga = NumberHelper.parseInt(hargaPesanan);
                int intOngkir = NumberHelper.parseInt(ongkir);
                int intTotalBill = intHarga + intOngkir;

                tvDialogBill.setText(new StringBuilder().append("Rp ")
                        .append(NumberHelper.formatNumber(String.valueOf(intTotalBill)))
                        .toString());

                int intRateHalloDep = NumberHelper.parseInt(commissionPercent);

                // Multiplying before dividing matters in int arithmetic. With ongkir 10000 at 20
                // percent the result is 10000 * 20 / 100 = 2000, whereas 20 / 100 on its own would
                // already be 0. Remainders are truncated, so 10001 gives 200020 / 100 = 2000.
                int intDeposit = intOngkir * intRateHalloDep / 100;

                tvDialogDeposit.setText(new StringBuilder().append("-Rp ")
                        .append(NumberHelper.formatNumber(String.valueOf(intDeposit)))
                        .toString());

                btnDialogFinish.setOnClickListener(new FinishOrderClickListener(MapsActivity.this));

                dialog.show();
            }
        });

        // The switch only mirrors the saved status_kerja flag and is disabled below, so it cannot
        // be toggled from this screen.
        if (statusKerja) {
            switchStatus.setChecked(true);
            switchStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        } else {
            switchStatus.setChecked(false);
            switchStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textSub));
        }
        switchStatus.setEnabled(false);

        buildGoogleApiClient();

        // Platform GPS listener: it only records currentLatLng and never moves the marker or
        // camera, which is left to the fused updates in updateLocation.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(android.location.Location location) {
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        // Now create a location manager
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // FIRST, this service will keep listening to
        // the device location in the given time interval
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Asks the GPS provider for fixes at most every 100 ms and only after 5 m of movement.
            // If neither location permission is held at this moment, no platform updates are
            // registered for this activity instance.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 5, locationListener);
        }

        // Places a direct call with ACTION_CALL. Without CALL_PHONE it requests the permission
        // under code 3 instead, and the call is not retried after the grant, so the rider has to
        // tap again.
        frameCallUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) view.getContext(), new String[]{Manifest.permission.CALL_PHONE}, 3);
                } else {
                    view.getContext().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(new StringBuilder().append("tel:").append(userPhone).toString())));
                }
            }
        });

        // Same flow as the user call button, but dials partnerPhone.
        frameCallPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) view.getContext(), new String[]{Manifest.permission.CALL_PHONE}, 3);
                } else {
                    view.getContext().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(new StringBuilder().append("tel:").append(partnerPhone).toString())));
                }
            }
        });

        // Recenters on the last recorded position at zoom 15, animated over 1500 ms.
        imgCurrentLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, (float) 15),
                        1500, null);
            }
        });

        // Opens an external maps link from the current position to the pickup point when
        // orderStatus is "3", and to the destination for any other status.
        imgNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LatLng pickDrop;

                if (orderStatus.equals("3")) {
                    pickDrop = pickupLatLng;
                } else {
                    pickDrop = destinationLatLng;
                }

                // saddr and daddr take latitude,longitude pairs; for example, a current position
                // of 1.5,2.5 and a target of 1.6,2.6 yield saddr=1.5,2.5&daddr=1.6,2.6.
                Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder()
                        .append("http://maps.google.com/maps?saddr=")
                        .append(MapsActivity.this.currentLatLng.latitude)
                        .append(",")
                        .append(MapsActivity.this.currentLatLng.longitude)
                        .append("&daddr=")
                        .append(pickDrop.latitude)
                        .append(",")
                        .append(pickDrop.longitude)
                        .toString()));

                MapsActivity.this.startActivity(navIntent);
            }
        });

        // Only hides the address sheet; nothing is sent.
        btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layAddress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Stores the map and, when fine location is already granted, turns off the built-in location
     * layer and button so the rider marker from updateLocation is the only position drawn. The raw
     * JSON style is applied whether or not permission has to be requested first.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsActivity.this.map = googleMap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, where code 1 falls to the default
            // branch and goes to the superclass.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else if (MapsActivity.this.map != null) {

            MapsActivity.this.map.setMyLocationEnabled(false);
            // Enable / disable the location button for location tracking
            MapsActivity.this.map.getUiSettings().setMyLocationButtonEnabled(false);
        }

        // Customise the styling of the base map using a JSON object defined
        // in a raw resource file.
        try {
            MapStyleOptions mapStyleOptions = MapStyleOptions.loadRawResourceStyle(MapsActivity.this, R.raw.style_json);
            // setMapStyle returns false when the JSON cannot be parsed; a missing resource throws
            // instead and is caught below.
            boolean success = googleMap.setMapStyle(mapStyleOptions);
            if (!success) {
                Log.e(TAG, "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find style. Error: ", e);
        }
    }

    /**
     * The platform GPS listener from onCreate is removed with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Only code 3, the call permission, gets a toast here; the location requests with codes 1 and
     * 2 go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(MapsActivity.this, "Call Permission Granted..Please dial again.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(MapsActivity.this, "Call permission not granted", Toast.LENGTH_SHORT).show();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Re-runs the permission and settings check each time the screen returns to the foreground.
     * While the API client is not yet connected the settings step does nothing, and onConnected
     * repeats the check.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkLocationPermission();
    }

    /**
     * Back always returns to MainActivity; FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
     * existing MainActivity in the task.
     */
    @Override
    public void onBackPressed() {
        Intent mainActIntent = new Intent(this, MainActivity.class);
        mainActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActIntent);

        // Close the activity so the user won't able to go back this
        // activity pressing Back button
        finish();
    }

    /**
     * The toolbar home button does the same as back, and the method still returns the superclass
     * result afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            Intent mainActIntent = new Intent(this, MainActivity.class);
            mainActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainActIntent);

            // Close the activity so the user won't able to go back this
            // activity pressing Back button
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * If fine location is already granted it goes straight to checkLocationSettings; otherwise it
     * requests the permission under code 2. The list can hold at most this one permission, so the
     * isEmpty test matches the first branch exactly.
     */
    public final void checkLocationPermission() {
        final int PERMISSION_FINE_LOCATION = ContextCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> permissionsRequired = new ArrayList<String>();
        if (PERMISSION_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            permissionsRequired.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            checkLocationSettings();
        }
        if (!permissionsRequired.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissionsRequired.toArray(new String[permissionsRequired.size()]),
                    2);
        }
    }

    /**
     * Avoids calling show on a progress dialog that is already visible.
     */
    public final void showDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Called once apiClient.connect succeeds. The permission and settings chain is started here
     * because checkLocationSettings needs a connected client.
     */
    @Override
    public void onConnected(Bundle bundle) {
        checkLocationPermission();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Fused-provider callback registered in checkLocationSettings; each fix goes through
     * updateLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        updateLocation(location);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * enableAutoManage ties the client to this activity's lifecycle, and connect starts the
     * connection whose success arrives in onConnected.
     */
    public final synchronized void buildGoogleApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.enableAutoManage(this, this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        apiClient = builder.build();
        apiClient.connect();
    }

    /**
     * Runs only with a connected client and fine location granted. It starts fused updates every 3
     * seconds at high accuracy, then asks Play services whether the device settings satisfy that
     * request. On success it reads the last fix and starts the driver-job lookup. When the user
     * must change settings, it shows the system resolution dialog, whose answer returns to
     * onActivityResult with code 1.
     */
    public final void checkLocationSettings() {
        if (apiClient != null) {
            if (apiClient.isConnected() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                // getLastLocation can return null when the provider has no fix yet; it is read
                // again after the settings check succeeds.
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                LocationRequest mLocationRequest = new LocationRequest();
                mLocationRequest.setInterval(3000);
                mLocationRequest.setFastestInterval(3000);
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                ArrayList<LocationRequest> requests = new ArrayList<>();
                requests.add(mLocationRequest);

                // Registers this activity as the fused listener, so every fix reaches
                // onLocationChanged; each qualifying call of this method registers it again.
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, mLocationRequest, MapsActivity.this);

                GoogleApiClient client = apiClient;

                LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                        .addAllLocationRequests(requests)
                        .setAlwaysShow(true)
                        .build();

                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(client, settingsRequest);
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult locationSettingsResult) {

                        Status status = locationSettingsResult.getStatus();
                        // Play services uses status code 0 for success and 6 for a problem that
                        // the user can resolve through a dialog; any other code is ignored here.
                        if (status.getStatusCode() == 0) {
                            if (ContextCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED) {

                                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                                // A job lookup is posted after every successful settings check, so
                                // it repeats each time the screen resumes with a connected client.
                                checkDriverJob(MapsActivity.this);
                            }
                        } else {
                            if (status.getStatusCode() == 6) {
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the result
                                    // in onActivityResult().
                                    status.startResolutionForResult(MapsActivity.this, 1);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles the answer from the settings resolution dialog: accepting runs the settings check
     * again, declining leaves for MainActivity, and any other request code is passed over.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        checkLocationSettings();
                        break;
                    case Activity.RESULT_CANCELED:
                        Intent mainActIntent = new Intent(this, MainActivity.class);
                        mainActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainActIntent);

                        // Close the activity so the user won't able to go back this
                        // activity pressing Back button
                        finish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Handles each fused fix. It always stores the position, then, once the map exists, draws or
     * moves the rider marker and recenters the camera at zoom 15 over 1000 ms.
     */
    public final void updateLocation(Location location) {

        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        accuracyCircle.center(currentLatLng);
        // A fix that comes before onMapReady only records the position.
        if (map == null) return;

        // The marker and accuracy circle are added on the first fix drawn on the map, and later
        // fixes just move them.
        if (initialized == 0) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(currentLatLng);
            markerOption.title("Posisi Kamu");
            currentMarker = map.addMarker(markerOption);

            // The marker is created with default options and then given the motor icon and made
            // visible.
            BitmapDescriptor motorMarker = BitmapDescriptorFactory.fromResource(R.drawable.motor_sports);
            currentMarker.setIcon(motorMarker);
            currentMarker.setVisible(true);
            markerIds.put(currentMarker.getId(), -1);

            map.addCircle(accuracyCircle);

            initialized = 1;
        }
        // The camera follows every fix, so any manual panning is undone by the next update.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, (float) 15),
                1000, null);
        currentMarker.setPosition(currentLatLng);
    }

    /**
     * Takes the activity as an argument instead of using this, and does nothing if the dialog is
     * not showing.
     */
    public static void dismissProgressDialog(MapsActivity targetActivity) {
        if (targetActivity.progressDialog.isShowing()) {
            targetActivity.progressDialog.dismiss();
        }
    }

    /**
     * Writes the working flag to Driver/<id>/available in the Firebase Realtime Database; success
     * and failure go to the two listener objects, each of which is handed the activity.
     */
    public static void updateDriverStatus(MapsActivity targetActivity, String id, Boolean working) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Driver").child(id).child("available");
        Task<Void> task = reference.setValue(working);
        task.addOnSuccessListener(new NoOpSuccessListener(targetActivity));
        task.addOnFailureListener(new NoOpFailureListener(targetActivity));
    }

    /**
     * Shows the progress dialog, then queues a POST through Volley. The response and error are
     * handled by the two listeners, and the dialog stays up until dismissProgressDialog is called.
     */
    public static void checkDriverJob(MapsActivity targetActivity) {

        targetActivity.progressDialog.setMessage("Proses ...");
        targetActivity.showDialog();

        DriverIdRequest driverIdRequest = new DriverIdRequest(targetActivity, Request.Method.POST,
                "https://api.example/driver_bike/api/cek_perkerjaan_driver",
                new OrderDataResponseListener(targetActivity),
                new OrderDataErrorListener(targetActivity));
        VolleyQueueHolder.getInstance(targetActivity).addToRequestQueue(driverIdRequest);
    }

    /**
     * Handles the two radio buttons in the bought-price dialog. Picking either one unchecks the
     * other and enables continue. Ya derives ratePrice from the displayed total and clears
     * changeNote, while Tidak sets both to the literals below.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.drb_ya:
                if (checked) {
                    radioTidak.setChecked(false);
                }
                btnContinue.setBackground(ContextCompat.getDrawable(this, R.drawable.corner_btn_blue));
                btnContinue.setEnabled(true);
                // \D matches any non-digit, so the Rp prefix, spaces and separators are dropped;
                // for example, the text Rp 45.000 becomes 45000, and text with no digits gives an
                // empty string.
                ratePrice = tvDialogTotalPrice.getText().toString().replaceAll("[\\D]", "");
                changeNote = "";

                break;
            case R.id.drb_tidak:
                if (checked) {
                    radioYa.setChecked(false);
                }
                btnContinue.setBackground(ContextCompat.getDrawable(this, R.drawable.corner_btn_blue));
                btnContinue.setEnabled(true);
                ratePrice = "12345";
                changeNote = "Perubahand harga";

                break;

        }
    }
}
