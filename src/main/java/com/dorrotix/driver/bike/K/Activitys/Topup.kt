/*
 * Shows top-up instructions fetched from the server. loadInstruksi posts the stored id_driver and
 * renders the HTML in the reply's instruksi_topup field in a WebView. Three layouts, layLoad,
 * layAda and layTidakAda, are switched so that only one is visible: loading, content or error. A
 * network failure or a reply without valid JSON shows the error layout, whose reload card calls
 * loadInstruksi again. Both Back and Up return to MainActivity.
 */
package com.dorrotix.driver.bike.K.Activitys

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import app.driver.network.VolleyQueueHolder
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.dorrotix.driver.bike.MainActivity
import com.dorrotix.driver.bike.R
import org.json.JSONException
import org.json.JSONObject

class Topup : AppCompatActivity() {
    lateinit var layAda: LinearLayout
    lateinit var layTidakAda: LinearLayout
    lateinit var layLoad: LinearLayout
    var prefs: SharedPreferences? = null

    var wvInstruksi: WebView? = null
    var tvPesanServer: TextView? = null
    var imgKoneksiLost: ImageView? = null
    lateinit var cvReload: CardView

    /**
     * Read from preferences in onCreate before the first request; getParams dereferences it with
     * !!.
     */
    var idDriver : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topup)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)

        supportActionBar!!.setTitle("Topup Saldo")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs!!.edit()
        idDriver = prefs!!.getString("id_driver", "")
        prefs!!.getString("api_key_user", "")

        layAda = findViewById<LinearLayout>(R.id.lay_ada)
        layTidakAda = findViewById<LinearLayout>(R.id.lay_tidak_ada)
        layLoad = findViewById<LinearLayout>(R.id.lay_load)
        imgKoneksiLost = findViewById<ImageView>(R.id.img_koneksi_lost)

        wvInstruksi = findViewById<WebView>(R.id.wv_instruksi)
        tvPesanServer = findViewById<TextView>(R.id.tv_pesan_server)

        cvReload = findViewById<CardView>(R.id.cv_reload)


        // All three states stay hidden until loadInstruksi switches to loading.
        layAda.visibility = View.GONE
        layTidakAda.visibility = View.GONE
        layLoad.visibility = View.GONE

        loadInstruksi()

        // Each tap queues a new request and resets the screen to loading.
        cvReload.setOnClickListener {
            loadInstruksi()
        }
    }

    /**
     * Uses a fixed message and the lost-connection image, whatever the actual cause was.
     */
    fun showConnectionError(){
        layAda.visibility = View.GONE
        layTidakAda.visibility = View.VISIBLE
        layLoad.visibility = View.GONE

        imgKoneksiLost!!.visibility = View.VISIBLE
        tvPesanServer!!.text = "Koneksi Jaringan Bermasalah"
    }

    fun loadInstruksi(){
        layLoad.visibility = View.VISIBLE
        layAda.visibility = View.GONE
        layTidakAda.visibility = View.GONE

        val request: StringRequest = object : StringRequest(1, "https://api.driverapp.example/api_driver_bike/api/instruksi_topup",
            Response.Listener { response ->
                Log.d("response ", response)
                // The content layout is shown before parsing. If parsing fails,
                // showConnectionError switches to the error layout.
                layLoad.visibility = View.GONE
                layAda.visibility = View.VISIBLE
                layTidakAda.visibility = View.GONE

                try {
                    val jObj = JSONObject(response)

                    val instruksi = jObj.getString("instruksi_topup")
                    val mimeType = "text/html"
                    val encoding = "utf-8"
                    val html = instruksi

                    // With a null base URL and null history URL, the string is rendered as UTF-8
                    // HTML exactly as the server sent it.
                    wvInstruksi!!.loadDataWithBaseURL(null, html, mimeType, encoding, null)

                } catch (e: JSONException) {
                    showConnectionError()
                }
            },
            Response.ErrorListener { error->
                showConnectionError()
        }) {
            // Sends id_driver as the only POST form field.
            override fun getParams(): Map<String, String> {
                return hashMapOf("id_driver" to idDriver!!)
            }
        }

        VolleyQueueHolder.getInstance(this)?.addToRequestQueue(request)
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward and removes the activities above it, and
     * this screen then finishes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val i = Intent(this, MainActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(i)

                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Back does the same as Up without calling super, so the default back handling never runs.
     */
    override fun onBackPressed() {
        val i = Intent(this, MainActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)

        finish()
    }
}
