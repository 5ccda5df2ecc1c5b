/*
 * Shows the details of an assigned job, taken from the intent extras, and leads the driver to the
 * map. onCreate reads every extra into a field, binds the views, and picks a service logo from
 * jenis_order. It hides the notes row when the delivery detail text is empty and shows the
 * distance in kilometres. Both the view-job button and the back button open MapsActivity with
 * CLEAR_TOP and finish this screen.
 */
package com.dorrotix.driver.bike;

import com.dorrotix.driver.bike.K.Activitys.NumberHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

public class NotifPekerjaan extends AppCompatActivity {

    public String token_fire_order, id_order, jenis_order, nama_mitra, alamat_mitra, alamat_pengantaran, harga_pesanan,
            pendapatan, metod_bayar, distance, detail_alamat_pengantaran, s_jenis_order;
    public Boolean autobid;
    public ImageView img_logo;
    public LinearLayout lay_catatan, lay_lihat_pekerjaan;
    public TextView tv_jenis_order,tv_jarak,tv_nama_mitra,tv_alamat_mitra,tv_alamat_pengantaran,tv_harga_pesanan,
            tv_pendapatan,tv_id_orderan,tv_detail_lokasi;
    public DecimalFormat df;

    @Override
    public void onBackPressed() {
        Intent a = new Intent(NotifPekerjaan.this, MapsActivity.class);
        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_pekerjaan);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jenis_order = bundle.getString("jenis_order");
            s_jenis_order = bundle.getString("s_jenis_order");
            id_order = bundle.getString("id_order");
            nama_mitra = bundle.getString("nama_mitra");
            alamat_mitra = bundle.getString("alamat_mitra");
            alamat_pengantaran = bundle.getString("alamat_pengantaran");
            detail_alamat_pengantaran = bundle.getString("detail_alamat_pengantaran");
            harga_pesanan = bundle.getString("harga_pesanan");
            pendapatan = bundle.getString("pendapatan");
            metod_bayar = bundle.getString("metod_bayar");
            distance = bundle.getString("distance");
            // Bundle.getBoolean returns false when the key is absent.
            autobid = bundle.getBoolean("autobid");
            token_fire_order = bundle.getString("token_fire_order");
        }

        // Prints at most two decimals and drops trailing zeros; for example, 2.0 prints as "2" and
        // 2.5 as "2.5".
        df = new DecimalFormat("#.##");

        img_logo = findViewById(R.id.img_logo);

        tv_jenis_order = findViewById(R.id.tv_jenis_order);
        tv_id_orderan = findViewById(R.id.tv_id_orderan);
        tv_nama_mitra = findViewById(R.id.tv_nama_mitra);
        tv_alamat_mitra = findViewById(R.id.tv_alamat_mitra);
        tv_alamat_pengantaran = findViewById(R.id.tv_alamat_pengantaran);
        tv_jarak = findViewById(R.id.tv_jarak);
        tv_harga_pesanan = findViewById(R.id.tv_harga_pesanan);
        tv_pendapatan = findViewById(R.id.tv_pendapatan);
        tv_detail_lokasi = findViewById(R.id.tv_detail_lokasi);
        lay_lihat_pekerjaan = findViewById(R.id.lay_lihat_pekerjaan);
        lay_catatan = findViewById(R.id.lay_catatan);

        tv_detail_lokasi.setText(detail_alamat_pengantaran);

        // Requires detail_alamat_pengantaran in the extras. An empty value hides the notes row;
        // any other value shows it with the text set just above.
        if(detail_alamat_pengantaran.equals("")){
            lay_catatan.setVisibility(View.GONE);
        } else {
            lay_catatan.setVisibility(View.VISIBLE);
        }

        // Switching on a String requires jenis_order to be present. A value other than the three
        // cases keeps the logo set in the layout.
        switch (jenis_order) {
            case "hallo_food":
                img_logo.setImageResource(R.drawable.ic_hallo_food);
                break;
            case "hallo_shop":
                img_logo.setImageResource(R.drawable.ic_hallo_shop);
                break;
            case "hallo_tiket":
                img_logo.setImageResource(R.drawable.ic_hallo_tiket);
                break;
        }

        tv_id_orderan.setText(id_order);
        tv_jenis_order.setText(s_jenis_order);
        tv_nama_mitra.setText(nama_mitra);
        tv_alamat_mitra.setText(alamat_mitra);
        tv_alamat_pengantaran.setText(alamat_pengantaran);
        // distance arrives as a string of metres; it is parsed, divided by 1000, and formatted
        // with df for the km label.
        tv_jarak.setText(df.format(NumberHelper.parseInt(distance)/1000) + " km");
        tv_harga_pesanan.setText("Rp "+ NumberHelper.formatNumber(harga_pesanan));
        tv_pendapatan.setText("Rp "+ NumberHelper.formatNumber(pendapatan));

        lay_lihat_pekerjaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(NotifPekerjaan.this, MapsActivity.class);
                a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();
            }
        });

    }
}
