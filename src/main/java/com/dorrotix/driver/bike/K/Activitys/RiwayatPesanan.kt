/*
 * Shows a driver's order history for one day that the driver picks on a week-mode calendar. The
 * driver id comes from the default shared preferences. Each date change, reload tap or swipe sends
 * a POST to the order-history endpoint. In the loadOrders path, the JSON array that comes back is
 * parsed into the shared orders list and shown in the RecyclerView. Three panels (loading, list,
 * and no-data/error) are toggled so the current request state is clear. Back and Up both return to
 * MainActivity.
 */
package com.dorrotix.driver.bike.K.Activitys

import app.driver.adapter.OrderHistoryAdapter
import app.driver.callbacks.OrderHistoryErrorListener
import app.driver.callbacks.OrderHistoryRequest
import app.driver.callbacks.OrderHistoryResponseListener
import app.driver.network.VolleyQueueHolder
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.dorrotix.driver.bike.MainActivity
import com.dorrotix.driver.bike.Model.ModelRiwayatPesanan
import com.dorrotix.driver.bike.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import org.json.JSONArray
import org.json.JSONException
import org.threeten.bp.DayOfWeek

class RiwayatPesanan : AppCompatActivity() {
    lateinit var recyclerView: RecyclerView
    @JvmField
    var adapter: OrderHistoryAdapter? = null
    @JvmField
    var orders: MutableList<ModelRiwayatPesanan>? = null
    lateinit var layAda: LinearLayout
    lateinit var layTidakAda: LinearLayout
    lateinit var layLoad: LinearLayout
    var tvPesan: TextView? = null
    @JvmField
    var idDriver : String? = null
    /**
     * Holds the date that the reload card, swipe refresh and initial load send. It is the calendar
     * day's date as text in ISO yyyy-MM-dd form.
     */
    lateinit var selectedDate : String
    var preferences: SharedPreferences? = null
    lateinit var imgKoneksiLost : ImageView
    lateinit var imgOrderKosong : ImageView
    lateinit var cvReload : CardView
    lateinit var swpReload: SwipeRefreshLayout

    lateinit var calendarView : MaterialCalendarView

    /**
     * Shows the no-data panel with the lost-connection image and the reload card. The loadOrders
     * error listener calls it after any Volley failure.
     */
    public fun showNetworkError() {
        layAda.setVisibility(View.GONE)
        layTidakAda.setVisibility(View.VISIBLE)
        layLoad.setVisibility(View.GONE)
        imgOrderKosong.setVisibility(View.GONE)
        cvReload.setVisibility(View.VISIBLE)
        imgKoneksiLost.setVisibility(View.VISIBLE)
        tvPesan!!.setText("Koneksi Jaringan Bermasalah")
    }

    /**
     * Shows the same no-data panel as showNetworkError, but with the empty-order image. loadOrders
     * calls it when the array is empty or the body cannot be parsed.
     */
    fun showEmptyState() {
        layAda.setVisibility(View.GONE)
        layTidakAda.setVisibility(View.VISIBLE)
        layLoad.setVisibility(View.GONE)
        imgOrderKosong.setVisibility(View.VISIBLE)
        cvReload.setVisibility(View.VISIBLE)
        imgKoneksiLost.setVisibility(View.GONE)
        tvPesan!!.setText("Riwayat Kosong")
    }

    /**
     * Uses FLAG_ACTIVITY_CLEAR_TOP so an existing MainActivity in the task is brought back instead
     * of stacking a new one. finish() removes this screen either way.
     */
    override fun onBackPressed() {
        val i_to_splash = Intent(this, MainActivity::class.java)
        i_to_splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i_to_splash)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_riwayat_pesanan)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle("Riwayat Pesanan")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Falls back to an empty string when the key is absent, so getParams never hits a null
        // here and sends an empty id instead.
        idDriver = preferences!!.getString("id_driver", "")
        var api_key = preferences!!.getString("api_key_user", "")
        layAda = findViewById(R.id.lay_ada)
        layTidakAda = findViewById(R.id.lay_tidak_ada)
        layLoad = findViewById(R.id.lay_load)
        tvPesan = findViewById(R.id.tv_pesan)
        imgKoneksiLost = findViewById(R.id.img_koneksi_lost)
        imgOrderKosong = findViewById(R.id.img_order_kosong)
        cvReload = findViewById(R.id.cv_reload)
        swpReload = findViewById(R.id.swp_reload)


        val calendar = CalendarDay.today()
        selectedDate = calendar.date.toString()
        calendarView = findViewById(R.id.calendarView)
        // The label order must match the first day of week set below, which is Monday.
        calendarView.setWeekDayLabels(arrayOf("Sen", "Sel", "Rab", "Kam", "Jum", "Sab", "Min"))
        calendarView.selectedDate = CalendarDay.today()
        calendarView.setTitleMonths(arrayOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"))


        // Week view starting on Monday, from 1900 up to today
        val gridyar = calendarView.state().edit()
        // DayOfWeek.of(1) is Monday in the ISO numbering, which lines up with "Sen" as the first
        // label.
        gridyar.setFirstDayOfWeek(DayOfWeek.of(1))
        val c1 = CalendarDay(1900, 1,1)
        gridyar.setMinimumDate(c1)
        val c3 = CalendarDay.today()
        // Capping the range at today keeps future dates from being selected. A future date could
        // never have history anyway.
        gridyar.setMaximumDate(c3)
        gridyar.setCalendarDisplayMode(CalendarMode.WEEKS)
        gridyar.commit()
        calendarView.setOnDateChangedListener(object : OnDateSelectedListener {
            override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
                // The chosen date is stored before loading so that later reloads and swipes query
                // the same day.
                selectedDate = date.date.toString()
                loadOrders(selectedDate)


            }
        })

        // The reload card and both images stay hidden until a request reports empty or failed.
        cvReload.visibility = View.GONE
        imgKoneksiLost.visibility = View.GONE
        imgOrderKosong.visibility = View.GONE

        recyclerView = findViewById(R.id.lvhape)

        recyclerView!!.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView!!.layoutManager = layoutManager

        orders = ArrayList()

        layLoad.visibility = View.GONE
        layAda.visibility = View.GONE
        layTidakAda.visibility = View.GONE


            cvReload.setOnClickListener {
                loadOrders(selectedDate)
            }

            swpReload.setOnRefreshListener( object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Swipe refresh goes through OrderHistoryRequest and its own listeners instead
                    // of loadOrders. Its results are handled by those listener classes, each built
                    // around this activity.
                    swpReload.setRefreshing(true)
                    val postRequest = OrderHistoryRequest(this@RiwayatPesanan, selectedDate,1,
                        "https://api.rideshare.example/driver_api/api/list_riwayat_pesanan",
                        OrderHistoryResponseListener(this@RiwayatPesanan),
                        OrderHistoryErrorListener(this@RiwayatPesanan))

                    val queue = VolleyQueueHolder.getInstance(this@RiwayatPesanan)
                    // If the queue holder returns null, the request is dropped without any panel
                    // change.
                    queue?.addToRequestQueue(postRequest)
                }
            })

        // The first load uses today's date.
        loadOrders(selectedDate)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow behaves like back. The super call's result is still returned afterward.
        when (item!!.itemId) {
            android.R.id.home -> {
                val i_to_splash = Intent(this, MainActivity::class.java)
                i_to_splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(i_to_splash)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Switches to the loading panel, then posts id_driver and s_date as form fields. The string
     * response is handled on the main thread by the listener below.
     */
    fun loadOrders(s_date: String) {
        layLoad.visibility = View.VISIBLE
        layAda.visibility = View.GONE
        layTidakAda.visibility = View.GONE

        val postRequest =object:StringRequest(
            Request.Method.POST,
            "https://api.rideshare.example/driver_api/api/list_riwayat_pesanan",
            object : Response.Listener<String> {
                override fun onResponse(response: String?) {

                    val strResp = response
                    layLoad.visibility = View.GONE
                    // The list panel is shown before parsing. If the result turns out empty or
                    // invalid, showEmptyState hides it again.
                    layAda.visibility = View.VISIBLE
                    layTidakAda.visibility = View.GONE
                    Log.d("response ",strResp)

                    try {
                        // A body that is not a JSON array, for example an error object, throws
                        // JSONException and leads to the empty state.
                        val jsonArray = JSONArray(strResp)

                        // Clearing first keeps entries from a previously viewed date from mixing
                        // into this day's list.
                        orders!!.clear()
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val order = ModelRiwayatPesanan()
                            /*id_order, s_status, origin_location, destination_location, status, jenis_order, created_at*/
                            order.setId_order(jsonObject.getString("id_order"))
                            order.setOrigin_location(jsonObject.getString("origin_location"))
                            order.setDestination_location(jsonObject.getString("destination_location"))
                            order.setStatus(jsonObject.getString("status"))
                            order.setS_status(jsonObject.getString("s_status"))
                            order.setJenis_order(jsonObject.getString("jenis_order"))
                            order.setCreated_at(jsonObject.getString("created_at"))
                            orders!!.add(order)
                        }

                        if (orders!!.size > 0) {
                            // A fresh adapter is created on every non-empty result instead of
                            // notifying the existing one.
                            adapter = OrderHistoryAdapter(this@RiwayatPesanan, orders!!)
                            recyclerView!!.adapter = adapter
                        }  else {
                            showEmptyState()
                        }

                    } catch (e: JSONException) {
                        showEmptyState()
                    }

                }
            },
            object:Response.ErrorListener{
                override fun onErrorResponse(error: VolleyError?){
                    // Every Volley failure lands here, including timeouts, no connection and
                    // non-2xx HTTP statuses. None of these are told apart from each other.
                    showNetworkError()
                }
            }
        ){
            // Volley calls this when it builds the request body, so idDriver is read at send time.
            // s_date is the value passed into loadOrders.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["id_driver"] = idDriver!!
                params["s_date"] = s_date

                return params
            }
        }

        // The queue comes from a shared holder for this context, so all history requests go
        // through the same Volley queue.
        val queue = VolleyQueueHolder.getInstance(this)
        queue?.addToRequestQueue(postRequest)

    }
}
