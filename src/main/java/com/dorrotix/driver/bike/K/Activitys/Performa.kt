/*
 * Shows a driver's completed-order rate for the current day. onCreate reads the driver id from
 * default shared preferences and takes today's date from CalendarDay, binds the views, then calls
 * loadPerformance, which sends both values to the server and fills in the counts and the
 * percentage. Three layouts act as the loading, data and error states, and every path sets all
 * three visibilities. The reload card repeats the same request, while back and the toolbar up
 * button both return to MainActivity with CLEAR_TOP and finish this activity.
 */
package com.dorrotix.driver.bike.K.Activitys

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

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

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import app.driver.network.VolleyQueueHolder
import com.dorrotix.driver.bike.K.Activitys.NumberHelper

import androidx.appcompat.app.AppCompatActivity

import com.dorrotix.driver.bike.MainActivity
import com.dorrotix.driver.bike.R
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.text.DecimalFormat

import org.json.JSONException
import org.json.JSONObject

class Performa : AppCompatActivity() {

    lateinit var adaLayout: LinearLayout
    lateinit var tidakAdaLayout: LinearLayout
    lateinit var loadLayout: LinearLayout
    var koneksiLostImage: ImageView? = null
    var persenText: TextView? = null
    var pesanServerText: TextView? = null
    var orderSelesaiText: TextView? = null
    var totalOrderanText: TextView? = null
    lateinit var reloadCard: CardView
    var preferences: SharedPreferences? = null
    var driverId: String? = null
    var selectedDate: String? = null

    fun loadPerformance() {

        loadLayout.visibility = View.VISIBLE
        adaLayout.visibility = View.GONE
        tidakAdaLayout.visibility = View.GONE

        // Method 1 is Volley's POST, so the map returned by getParams is sent as the form body.
        val sr = object : StringRequest(1, "https://api.example/api_driver_bike/api/performa_driver",
                Response.Listener<String> { response ->
                    Log.d("response ", response)
                    // The data layout is shown before parsing starts; if the JSON lacks either
                    // key, the catch below swaps in the error layout.
                    loadLayout.visibility = View.GONE
                    adaLayout.visibility = View.VISIBLE
                    tidakAdaLayout.visibility = View.GONE
                    try {
                        val jsonObject = JSONObject(response)
                        val orderanSelesai = jsonObject.getString("orderan_selesai")
                        val totalBatal = jsonObject.getString("orderan_batal")


                        // The total counts both finished and cancelled orders, so the percentage
                        // below is the share of orders that were finished.
                        val totalPesanan = NumberHelper.parseInt(orderanSelesai) + NumberHelper.parseInt(totalBatal)

                        // For example, 2 finished and 1 cancelled gives 2 / 3 * 100 = 66.666…,
                        // which DecimalFormat("#.##") shows as "66.67 %". With 0 and 0 the
                        // division is 0.0 / 0.0, which gives NaN.
                        val percent = (orderanSelesai.toDouble()) / (totalPesanan.toDouble()) * 100
                        orderSelesaiText!!.text = NumberHelper.formatNumber(orderanSelesai) + " orderan"
                        totalOrderanText!!.text = NumberHelper.formatNumber(totalPesanan.toString()) + " orderan"
                        // NaN compares false here, so a driver with no orders still sees "0 %"
                        // rather than a formatted NaN.
                        if (percent > 0) {
                            val render = DecimalFormat("#.##")
                            persenText!!.text = render.format(percent) + " %"
                        } else {
                            persenText!!.text = "0 %"
                        }

                    } catch (e: JSONException) {
                        showConnectionError()
                    }
                }, Response.ErrorListener { error ->
            showConnectionError()
        }) {
            // Volley calls this when it builds the request body. Both fields are assigned in
            // onCreate before the first loadPerformance call.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()

                params["id_driver"] = driverId!!
                params["s_date"] = selectedDate!!

                return params
            }
        }
        //add request to queue
        VolleyQueueHolder.getInstance(this)?.addToRequestQueue(sr)

    }

    /**
     * Shared by the Volley error listener and the JSON catch block, so a network failure and a
     * malformed reply show the same error state and message.
     */
    fun showConnectionError() {
        adaLayout.visibility = View.GONE
        tidakAdaLayout.visibility = View.VISIBLE

        loadLayout.visibility = View.GONE
        koneksiLostImage!!.visibility = View.VISIBLE
        pesanServerText!!.text = "Koneksi Jaringan Bermasalah"
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing MainActivity
     * instead of adding a second copy, and finish drops this screen.
     */
    override fun onBackPressed() {
        val homeIntent = Intent(this@Performa, MainActivity::class.java)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(homeIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_performa)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)

        supportActionBar!!.setTitle("Performa")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        preferences!!.edit()
        driverId = preferences!!.getString("id_driver", "")
        preferences!!.getString("api_key_user", "")
        // The date is fixed when the activity is created, so every reload asks for that same day.
        selectedDate = CalendarDay.today().date.toString()

        adaLayout = findViewById(R.id.lay_ada)
        tidakAdaLayout = findViewById(R.id.lay_tidak_ada)
        loadLayout = findViewById(R.id.lay_load)
        koneksiLostImage = findViewById(R.id.img_koneksi_lost)
        persenText = findViewById(R.id.tv_persen)
        orderSelesaiText = findViewById(R.id.tv_order_selesai)
        totalOrderanText = findViewById(R.id.tv_total_orderan)
        pesanServerText = findViewById(R.id.tv_pesan_server)
        reloadCard = findViewById(R.id.cv_reload)

        // All three states start hidden until loadPerformance switches on the loading layout.
        adaLayout.visibility = View.GONE
        tidakAdaLayout.visibility = View.GONE
        loadLayout.visibility = View.GONE

        //load performance
        loadPerformance()

        // Each tap sends a new request and returns the screen to the loading state until a reply
        // arrives.
        reloadCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadPerformance()
            }
        })


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val homeIntent = Intent(this@Performa, MainActivity::class.java)
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(homeIntent)
                finish()
            }
        }
        // Even after handling the up button, the result of the superclass method is still
        // returned.
        return super.onOptionsItemSelected(item)
    }
}
