/*
 * Shows a driver's e-pay transaction history from a server in a list, with a loading panel, a list
 * panel and a "no data" panel. onCreate reads the driver id from default shared preferences, binds
 * the views, hides all panels and then calls loadTransactions. That method shows the loading panel
 * and POSTs the id as a form field. A JSON array reply is parsed into the shared transactions list
 * and handed to a new adapter; an empty or unparsable reply calls showEmptyState, and a network
 * error calls showConnectionError. The reload card reruns loadTransactions, while swipe-to-refresh
 * sends a separate request handled by external listener classes.
 */
package com.dorrotix.driver.bike.K.Activitys

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.driver.network.VolleyQueueHolder
import app.driver.adapter.EpayTransactionAdapter
import app.driver.callbacks.EpayHistoryErrorListener
import app.driver.callbacks.EpayHistoryRequest
import app.driver.callbacks.EpayHistoryResponseListener
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.VolleyError
import com.dorrotix.driver.bike.Model.ModelTransaksiEpay
import com.dorrotix.driver.bike.R
import org.json.JSONArray
import org.json.JSONException

class RiwayatTransaksiEpay : AppCompatActivity() {

    lateinit var recyclerView: RecyclerView
    @JvmField
    var adapter: EpayTransactionAdapter? = null
    /**
     * One list is reused for every load and given to the adapter; it is cleared before each parse,
     * so a reload replaces rows instead of appending them.
     */
    @JvmField
    var transactions: MutableList<ModelTransaksiEpay>? = null
    lateinit var layAda: LinearLayout
    lateinit var layTidakAda: LinearLayout
    lateinit var layLoad: LinearLayout
    var tvPesan: TextView? = null
    /**
     * Read in onCreate with an empty-string default; getParams dereferences it with !!, so it must
     * be set before loadTransactions runs.
     */
    @JvmField
    var idDriver: String? = null
    var prefs: SharedPreferences? = null
    lateinit var imgKoneksiLost: ImageView
    lateinit var imgOrderKosong: ImageView
    lateinit var cvReload: CardView
    lateinit var swpReload: SwipeRefreshLayout

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_riwayat_transaksi_epay)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle("Riwayat Transaksi")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        idDriver = prefs!!.getString("id_driver", "")
        prefs!!.getString("api_key_user", "")

        layAda = findViewById(R.id.lay_ada)
        layTidakAda = findViewById(R.id.lay_tidak_ada)
        layLoad = findViewById(R.id.lay_load)
        tvPesan = findViewById(R.id.tv_pesan)
        imgKoneksiLost = findViewById(R.id.img_koneksi_lost)
        imgOrderKosong = findViewById(R.id.img_order_kosong)
        cvReload = findViewById(R.id.cv_reload)
        swpReload = findViewById(R.id.swp_reload)
        // The reload card and both state images start hidden; only showConnectionError and
        // showEmptyState make them visible.
        cvReload.visibility = View.GONE
        imgKoneksiLost.visibility = View.GONE
        imgOrderKosong.visibility = View.GONE
        recyclerView = findViewById(R.id.lvhape)
        recyclerView.setHasFixedSize(true)

        val linearLayoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.layoutManager = linearLayoutManager

        transactions = ArrayList()

        // All three panels stay hidden until the loadTransactions call at the end of onCreate
        // shows the loading panel.
        layLoad.visibility = View.GONE
        layAda.visibility = View.GONE
        layTidakAda.visibility = View.GONE

        cvReload.setOnClickListener { loadTransactions() }
        // Swipe refresh turns the spinner on and queues EpayHistoryRequest with listeners that
        // receive this activity; it bypasses loadTransactions, so the loading panel is not shown
        // on this path.
        swpReload.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                swpReload.isRefreshing = true
                val jsonRequest1 = EpayHistoryRequest(this@RiwayatTransaksiEpay, 1,
                        "https://api.example/api_driver_bike/api/list_transaksi_epay",
                        EpayHistoryResponseListener(this@RiwayatTransaksiEpay),
                        EpayHistoryErrorListener(this@RiwayatTransaksiEpay))
                VolleyQueueHolder.getInstance(this@RiwayatTransaksiEpay)?.addToRequestQueue(jsonRequest1)
            }

        })
        loadTransactions()
    }

    fun loadTransactions() {
        layLoad!!.visibility = View.VISIBLE
        layAda!!.visibility = View.GONE
        layTidakAda!!.visibility = View.GONE

        // Volley method 1 is POST, so the map from getParams is sent as the form body.
        val stringRequest = object : StringRequest(1, "https://api.example/api_driver_bike/api/list_transaksi_epay", object : Response.Listener<String> {
            override fun onResponse(response: String) {
                // The list panel is shown before parsing; if parsing fails or yields no rows,
                // showEmptyState then replaces it.
                layLoad.visibility = View.GONE
                layAda.visibility = View.VISIBLE
                layTidakAda.visibility = View.GONE
                Log.d("response ", response)
                try {
                    val jArray = JSONArray(response)
                    transactions!!.clear()
                    // Every element needs all four keys read by getString. If the third of three
                    // objects lacks "nominal", two models are added, the JSONException jumps to
                    // showEmptyState, and the list keeps those two.
                    for (i in 0 until jArray.length()) {
                        val jTransaksi = jArray.getJSONObject(i)
                        val model = ModelTransaksiEpay()
                        model.setDetail(jTransaksi.getString("detail"))
                        model.setSandi_transaksi(jTransaksi.getString("sandi_transaksi"))
                        model.setNominal(jTransaksi.getString("nominal"))
                        model.setCreated_at(jTransaksi.getString("created_at"))
                        transactions!!.add(model)
                    }
                    // A fresh adapter is created on each non-empty load instead of notifying the
                    // previous one.
                    if (transactions!!.size > 0) {
                        adapter = EpayTransactionAdapter(this@RiwayatTransaksiEpay, transactions!!)
                        recyclerView.adapter = adapter
                    } else showEmptyState()
                } catch (e: JSONException) {
                    showEmptyState()
                }
            }
        }, object : Response.ErrorListener {
            // Any Volley failure, such as a timeout or an error status, ends in the
            // connection-error state, where the reload card is offered.
            override fun onErrorResponse(error: VolleyError) {
                showConnectionError()
            }
        }) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["id_driver"] = idDriver!!
                return params
            }
        }
        VolleyQueueHolder.getInstance(this)?.addToRequestQueue(stringRequest)
    }

    /**
     * Uses the same "no data" panel as showEmptyState, but with the lost-connection image and a
     * network message.
     */
    fun showConnectionError() {
        layAda!!.visibility = View.GONE
        layTidakAda!!.visibility = View.VISIBLE
        layLoad!!.visibility = View.GONE
        imgOrderKosong!!.visibility = View.GONE
        cvReload!!.visibility = View.VISIBLE
        imgKoneksiLost!!.visibility = View.VISIBLE
        tvPesan!!.text = "Koneksi Jaringan Bermasalah"
    }

    /**
     * Also leaves the reload card visible, so an empty history can be retried just like a failed
     * request.
     */
    fun showEmptyState() {
        layAda!!.visibility = View.GONE
        layTidakAda!!.visibility = View.VISIBLE
        layLoad!!.visibility = View.GONE
        imgOrderKosong!!.visibility = View.VISIBLE
        cvReload!!.visibility = View.VISIBLE
        imgKoneksiLost!!.visibility = View.GONE
        tvPesan!!.text = "Riwayat Transaksi Kosong"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen; the item is still passed to the superclass.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
