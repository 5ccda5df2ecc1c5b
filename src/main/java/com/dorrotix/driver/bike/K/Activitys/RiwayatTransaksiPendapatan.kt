/*
 * Fetches a list of transaction records for one driver and date from a server and shows them in a
 * vertical list. onCreate reads the date from the launching intent's extras and the driver id from
 * default shared preferences, binds the views, wires two reload paths and starts the first load.
 * loadTransaksi posts both values with Volley, parses the JSON array reply into ModelTransaksiEpay
 * objects and hands them to EpayTransactionAdapter. The three panels layLoad, layAda and
 * layTidakAda act as a shared view state: each path shows one of them and hides the other two.
 * showEmpty and showConnectionLost both show the reload card, so the user can retry after an empty
 * result or a failure.
 */
package com.dorrotix.driver.bike.K.Activitys

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.driver.adapter.EpayTransactionAdapter
import app.driver.callbacks.IncomeHistoryErrorListener
import app.driver.callbacks.IncomeHistoryListener
import app.driver.callbacks.IncomeHistoryRequest
import app.driver.network.VolleyQueueHolder
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.dorrotix.driver.bike.Model.ModelTransaksiEpay
import com.dorrotix.driver.bike.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every lateinit view field is assigned in onCreate, so the helper methods may only run after
 * setContentView and the findViewById calls.
 */
class RiwayatTransaksiPendapatan : AppCompatActivity() {
    internal lateinit var recyclerView: RecyclerView

    lateinit var adapter: EpayTransactionAdapter
    /**
     * Filled only by the response handler, which clears it before each parse so a reload replaces
     * rows instead of appending.
     */
    lateinit var transaksiList: MutableList<ModelTransaksiEpay>

    internal lateinit var layAda: LinearLayout
    internal lateinit var layTidakAda: LinearLayout
    internal lateinit var layLoad: LinearLayout
    internal var tvPesan: TextView? = null
    @JvmField
    internal var idDriver: String?=null
    internal var sDate: String?=null

    internal lateinit var preferences: SharedPreferences
    internal lateinit var imgKoneksiLost: ImageView
    internal lateinit var imgOrderKosong: ImageView
    internal lateinit var cvReload: CardView
    lateinit var swpReload: SwipeRefreshLayout



    /**
     * Failure state: the no-data panel with the network-error image and the retry card; the
     * empty-list image is hidden so only one image shows.
     */
    fun showConnectionLost() {
        layAda.visibility = View.GONE
        layTidakAda.visibility = View.VISIBLE
        layLoad.visibility = View.GONE
        imgKoneksiLost.visibility = View.VISIBLE
        imgOrderKosong.visibility=View.GONE
        cvReload.visibility = View.VISIBLE
        tvPesan!!.text = "Koneksi Jaringan Bermasalah"
    }

    /**
     * Same panel as showConnectionLost but with the empty-list image and its own message; it is
     * used both for a zero-length array and for a reply that fails to parse.
     */
    fun showEmpty() {
        layAda.visibility = View.GONE
        layTidakAda.visibility = View.VISIBLE
        layLoad.visibility = View.GONE
        imgOrderKosong.visibility=View.VISIBLE
        cvReload.visibility = View.VISIBLE
        imgKoneksiLost.visibility = View.GONE
        tvPesan!!.text ="Riwayat Transaksi Kosong"
    }


    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_riwayat_transaksi_pendapatan)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.title = "Riwayat Transaksi Pendapatan"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val mIntent = intent
        val bundle = mIntent.extras


        if (bundle != null) {
            sDate= bundle.getString("s_date")
        }

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this)

        //get  shared
        idDriver =preferences!!.getString("id_driver", "")
        preferences!!.getString("api_key_user", "")


        layAda=findViewById(R.id.lay_ada)
        layTidakAda=findViewById(R.id.lay_tidak_ada)
        layLoad=findViewById(R.id.lay_load)
        tvPesan=findViewById(R.id.tv_pesan)
        imgKoneksiLost=findViewById(R.id.img_koneksi_lost)
        imgOrderKosong=findViewById(R.id.img_order_kosong)
        cvReload=findViewById(R.id.cv_reload)
        swpReload=findViewById(R.id.swp_reload)

        // The retry card and both status images start hidden; only showEmpty or showConnectionLost
        // reveals them.
        cvReload.visibility=View.GONE
        imgKoneksiLost.visibility=View.GONE
        imgOrderKosong.visibility=View.GONE

        recyclerView = findViewById<View>(R.id.lvhape) as RecyclerView
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this, 1, false)
        // Sets the orientation to vertical whatever the constructor argument was.
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager

        transaksiList = ArrayList()

        // All three panels start hidden; loadTransaksi at the end of onCreate switches to the
        // loading panel right away.
        layLoad.visibility = View.GONE
        layAda.visibility = View.GONE
        layTidakAda.visibility = View.GONE

        // Retrying reuses the date read from the intent, so a reload repeats the same query.
        cvReload.setOnClickListener(View.OnClickListener {
            loadTransaksi(sDate)
        })

        // Swipe-to-refresh takes a separate path from loadTransaksi: it builds an
        // IncomeHistoryRequest with page 1 and its own listener classes, sending the same date to
        // the same endpoint.
        swpReload.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            val date = sDate
            val refreshLayout: SwipeRefreshLayout = swpReload
            refreshLayout.setRefreshing(true)
            val api = "https://api.rideapp.example/api_driver_bike/api/list_transaksi_epay"
            val listener = IncomeHistoryListener(this@RiwayatTransaksiPendapatan)
            val errorListener = IncomeHistoryErrorListener(this@RiwayatTransaksiPendapatan)
            val request = IncomeHistoryRequest(this@RiwayatTransaksiPendapatan,  date, 1,   api,  listener, errorListener)
            val holder = VolleyQueueHolder.getInstance(this@RiwayatTransaksiPendapatan)
            // The safe call means no request is queued, and the spinner set just above is left
            // running, if getInstance returns null.
            holder?.addToRequestQueue(request)
        })


        loadTransaksi(sDate)


    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Up navigation closes the screen the same way back does; super is still called for the
        // result.
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Posts the driver id and date, then switches to the list, empty or error state depending on
     * the reply.
     */
    fun loadTransaksi(date: String?) {
        layLoad.visibility = View.VISIBLE
        layAda.visibility = View.GONE
        layTidakAda.visibility = View.GONE

        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST,
            "https://api.rideapp.example/api_driver_bike/api/list_transaksi_epay",
            object : Response.Listener<String> {
                override fun onResponse(response: String) {
                    val jsonStr = response as String
                    // The list panel is shown before parsing; if parsing fails or finds nothing,
                    // showEmpty switches it off again.
                    layLoad.visibility = View.GONE
                    layAda.visibility = View.VISIBLE
                    layTidakAda.visibility = View.GONE
                    Log.d("response ", jsonStr)
                    try {
                        val jsonResult = JSONArray(jsonStr)
                        transaksiList!!.clear()
                        for (i in 0 until jsonResult.length()) {
                            val hape: JSONObject = jsonResult.getJSONObject(i)

                            var jHape = ModelTransaksiEpay()
                            // getString throws JSONException when a key is missing, so one
                            // incomplete record sends the whole reply to the catch block and the
                            // empty state.
                            jHape.setDetail(hape.getString("detail"))
                            jHape.setSandi_transaksi(hape.getString("sandi_transaksi"))
                            jHape.setNominal(hape.getString("nominal"))
                            jHape.setCreated_at(hape.getString("created_at"))

                            transaksiList!!.add(jHape)
                        }
                        // Example: a reply "[]" leaves the list at size 0 and shows the empty
                        // state; a reply with two objects builds a new adapter over two rows.
                        if (transaksiList!!.size > 0) {
                            adapter =
                                EpayTransactionAdapter(this@RiwayatTransaksiPendapatan, transaksiList!!)
                            recyclerView.adapter = adapter
                        } else {
                            showEmpty()
                        }
                    } catch (e: JSONException) {
                        showEmpty()
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(volleyError: VolleyError) {
                    // Any Volley error, such as a timeout or an error status, is shown as a
                    // connection problem.
                    showConnectionLost()
                }}
        ) {


            // Volley calls this when building the POST body, so it reads idDriver and the captured
            // date at send time.
            override fun getParams(): MutableMap<String, String>? {
                val MyData = HashMap<String, String>()
                MyData["id_driver"] = idDriver!!
                MyData["s_date"] = date!!
                return MyData
            }
        }

        // Access the RequestQueue through your singleton class.
        VolleyQueueHolder.getInstance(this)?.addToRequestQueue(stringRequest)
    }


}
