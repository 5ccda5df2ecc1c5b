/*
 * Shows the driver's balance screen. onCreate reads cached driver state from the default shared
 * preferences, hides all three state layouts and calls loadSaldo, which posts the stored driver id
 * to the account-check endpoint. The response callback switches from the loading layout to the
 * result layout and parses the account JSON. If status_driver is not "Aktif" it logs out;
 * otherwise it shows the formatted balance and writes the account fields back to preferences.
 * Network or parse failures show the error layout, and back or up navigation always returns to
 * MainActivity with CLEAR_TOP.
 */
package com.dorrotix.driver.bike.K.Activitys

import com.android.volley.toolbox.StringRequest

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.iid.FirebaseInstanceId
import com.dorrotix.driver.bike.MainActivity
import com.dorrotix.driver.bike.R

import org.json.JSONException
import org.json.JSONObject

import app.driver.network.VolleyQueueHolder

class Saldo : AppCompatActivity() {
    /**
     * Result, error and loading layouts act as exclusive screen states; loadSaldo, its response
     * callback and showConnectionError each set all three so only one stays visible.
     */
    lateinit var layoutAda : LinearLayout
    lateinit var layoutTidakAda : LinearLayout
    lateinit var layoutLoad : LinearLayout
    lateinit var imgReload : ImageView
    var imgKoneksiLost : ImageView? = null
    var tvSaldo: TextView? = null
    var tvPesanServer : TextView? = null
    lateinit var tvRiwayatTransaksi : TextView
    lateinit var cvReload : CardView

    //add session shared preferences
    var prefs: SharedPreferences? = null
    /**
     * Created once in onCreate and shared by the response callback and logout, which dereference
     * it with !!, so neither may run before onCreate.
     */
    var prefsEditor : SharedPreferences.Editor? = null
    /**
     * Read once in onCreate with "" as the default, and sent unchanged by getParams, so a missing
     * id is still posted as an empty string.
     */
    var idDriver: String? = null
    /**
     * These three flags start from the cached preferences and are overwritten by every successful,
     * active-account response before being saved back.
     */
    var statusDriver = false
    var statusKerja = false
    var autoBid = false

    var auth : FirebaseAuth? = null

    lateinit var progressDialog : ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saldo)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle("Saldo")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        //add session shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefsEditor = prefs!!.edit()
        idDriver = prefs!!.getString("id_driver", "")
        statusDriver = prefs!!.getBoolean("status_driver", false)
        statusKerja = prefs!!.getBoolean("status_kerja", false)
        autoBid = prefs!!.getBoolean("autobid", false)
        prefs!!.getBoolean("available", false)

        //Get token Firebase
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this) { instanceIdResult ->
            val newToken = instanceIdResult.getToken()
        }

        //inialisasi firebase auth
        auth = FirebaseAuth.getInstance()

        //inialisasi progress dialog
        progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)

        layoutAda = findViewById(R.id.lay_ada)
        layoutTidakAda = findViewById(R.id.lay_tidak_ada)
        layoutLoad = findViewById(R.id.lay_load)
        imgReload = findViewById(R.id.img_reload)
        imgKoneksiLost = findViewById(R.id.img_koneksi_lost)
        tvSaldo = findViewById(R.id.tv_saldo)
        tvPesanServer = findViewById(R.id.tv_pesan_server)
        cvReload = findViewById(R.id.cv_reload)
        tvRiwayatTransaksi = findViewById(R.id.tv_riwayat_transaksi)

        // All layouts start hidden; the loadSaldo call below makes the loading layout visible
        // straight away.
        layoutAda.visibility = View.GONE
        layoutTidakAda.visibility = View.GONE
        layoutLoad.visibility = View.GONE

        loadSaldo()

        // Option codes for SaldoClickHandler: 0 and 1 both reload the balance, 2 opens the
        // transaction history.
        cvReload.setOnClickListener(SaldoClickHandler(0, this))
        imgReload.setOnClickListener(SaldoClickHandler(1, this))
        tvRiwayatTransaksi.setOnClickListener(SaldoClickHandler(2, this))
    }

    fun loadSaldo() {
        layoutLoad.visibility = View.VISIBLE
        layoutAda.visibility = View.GONE
        layoutTidakAda.visibility = View.GONE
        // Method 1 is Volley's POST; the form body comes from the getParams override at the end of
        // this object.
        val stringRequest =object : StringRequest(1, "https://api.driver-app.example/api_driver_bike/api/cek_akun_aktif", { response ->
            Log.d("response ", response)
            layoutLoad.visibility = View.GONE
            layoutAda.visibility = View.VISIBLE
            // The result layout replaces the error layout before parsing, even when the account
            // turns out inactive.
            layoutTidakAda.visibility = View.GONE
            // Any missing key or wrongly typed value throws JSONException, which lands in
            // showConnectionError, so a malformed reply shows the same network message as a failed
            // request.
            try {
                var jsonObject = JSONObject(response)
                val id_driver = jsonObject.getString("id_driver")
                val nama_driver = jsonObject.getString("nama_driver")
                val no_hp = jsonObject.getString("no_hp")
                val jenis_driver = jsonObject.getString("jenis_driver")
                val jenis_kelamin = jsonObject.getString("jenis_kelamin")
                val img_driver = jsonObject.getString("img_driver")
                val email = jsonObject.getString("email")
                val api_key_user = jsonObject.getString("api_key_user")
                val status_driver = jsonObject.getString("status_driver")
                val id_kendaraan_driver = jsonObject.getString("id_kendaraan_driver")
                val merk = jsonObject.getString("merk")
                val nama_merk = jsonObject.getString("nama_merk")
                val plat_number = jsonObject.getString("plat_number")
                val warna = jsonObject.getString("warna")
                val saldo = jsonObject.getString("saldo")
                val driverAvail = jsonObject.getBoolean("available")

                // The comparisons are exact and case-sensitive: only the string "Aktif" gives
                // true, and "aktif" or "Active" give false.
                statusDriver = jsonObject.getString("status_driver").equals("Aktif")
                statusKerja = jsonObject.getString("status_kerja").equals("Aktif")
                // autoBid is set to true on every parsed response rather than being read from the
                // JSON.
                autoBid = true

                // For an inactive account, logout clears the session and leaves this screen, and
                // none of the balance or profile fields are written.
                if (status_driver != "Aktif"){
                    logout(this@Saldo)
                } else {
                    val strIsiSaldo : String
                    // saldo must be an integer string; for "150000", toInt gives 150000,
                    // NumberHelper.formatNumber formats it, and "Rp." is prepended.
                    strIsiSaldo = "Rp." + NumberHelper.formatNumber(saldo.toInt().toString())
                    tvSaldo!!.text = strIsiSaldo

                    //insert value ke shared preference
                    prefsEditor!!.putString("id_driver", id_driver)
                    prefsEditor!!.putString("email", email)
                    prefsEditor!!.putString("nama", nama_driver)
                    prefsEditor!!.putString("no_hp", no_hp)
                    prefsEditor!!.putString("img_driver", img_driver)
                    prefsEditor!!.putString("plat_number", plat_number)
                    prefsEditor!!.putString("merk", merk)
                    prefsEditor!!.putString("nama_merk", nama_merk)
                    prefsEditor!!.putString("warna", warna)
                    prefsEditor!!.putString("saldo", saldo)
                    prefsEditor!!.putString("api_key_user", api_key_user)
                    prefsEditor!!.putBoolean("status_driver", statusDriver)
                    prefsEditor!!.putBoolean("status_kerja", statusKerja)
                    prefsEditor!!.putBoolean("autobid", autoBid)
                    prefsEditor!!.putBoolean("available", driverAvail)
                    prefsEditor!!.apply()
                }
            } catch (e: JSONException) {
                showConnectionError()
            }
        }, { error ->
            showConnectionError()
        }) {
            //send parameters
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params.put("id_driver", idDriver!!)
                return params
            }
        }
        //call the volley singleton class, and add http request to request queue
        VolleyQueueHolder.getInstance(this)?.addToRequestQueue(stringRequest)
    }

    /**
     * Used both by the Volley error listener and by the JSONException handler, so every failure
     * path ends in this one state.
     */
    fun showConnectionError(){
        layoutAda.visibility = View.GONE
        layoutTidakAda.visibility = View.VISIBLE
        layoutLoad.visibility = View.GONE
        imgKoneksiLost!!.visibility = View.VISIBLE
        tvPesanServer!!.text = "Koneksi Jaringan Bermasalah"
    }

    /**
     * Back never returns to the previous screen: it reuses or restarts MainActivity with CLEAR_TOP
     * and finishes this activity.
     */
    override fun onBackPressed() {
        val homeIntent = Intent( this, MainActivity::class.java )
        homeIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP )
        startActivity( homeIntent )
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar up arrow navigates home; every item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            val homeIntent = Intent( this, MainActivity::class.java )
            homeIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP )
            startActivity( homeIntent )
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Takes the activity instance because the editor and FirebaseAuth live in its fields; the
         * saldo and available keys are left untouched.
         */
        @JvmStatic
        fun logout(saldo : Saldo) {
            //remove shared preferences value
            saldo.prefsEditor!!.putString("id_driver", "")
            saldo.prefsEditor!!.putString("email", "")
            saldo.prefsEditor!!.putString("nama", "")
            saldo.prefsEditor!!.putString("no_hp", "")
            saldo.prefsEditor!!.putString("img_driver", "")
            saldo.prefsEditor!!.putString("plat_number", "")
            saldo.prefsEditor!!.putString("merk", "")
            saldo.prefsEditor!!.putString("nama_merk", "")
            saldo.prefsEditor!!.putString("warna", "")
            saldo.prefsEditor!!.putString("api_key_user", "")
            saldo.prefsEditor!!.putBoolean("autobid", false)
            saldo.prefsEditor!!.putBoolean("status_driver", false)
            saldo.prefsEditor!!.putBoolean("status_kerja", false)
            saldo.prefsEditor!!.putBoolean("login_status", false)
            // commit writes synchronously, so the cleared session is stored before Firebase
            // sign-out and navigation happen.
            saldo.prefsEditor!!.commit()

            // auth is set in onCreate, so the !! holds only after onCreate has run.
            saldo.auth!!.signOut()

            Toast.makeText(saldo, "Berhasil Logout!", Toast.LENGTH_SHORT).show()
            val i = Intent(saldo, WelcomeLogin::class.java)
            // setFlags replaces any existing flags with CLEAR_TOP alone; finish only marks this
            // activity to close, so startActivity still runs.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            saldo.finish()
            saldo.startActivity(i)
        }
    }
}
