/*
 * Shows a driver's income and completed-order count for one chosen day. onCreate reads the driver
 * id from the default shared preferences, sets up a week-mode calendar capped at today, binds the
 * views and loads today's figures. Picking another day or tapping the reload card calls loadIncome
 * again. loadIncome posts the driver id and date through Volley and switches among three panels:
 * layLoad while waiting, layAda with the figures, and layTidakAda with a message on failure.
 * selectedDate is the shared state that the calendar writes and that the reload card and history
 * button read.
 */
package com.dorrotix.driver.bike.K.Activitys

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import app.driver.network.VolleyQueueHolder
import androidx.appcompat.app.AppCompatActivity
import com.dorrotix.driver.bike.MainActivity
import com.dorrotix.driver.bike.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.threeten.bp.DayOfWeek
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class Pendapatan : AppCompatActivity() {
    lateinit var layAda: LinearLayout
    lateinit var layTidakAda: LinearLayout
    lateinit var layLoad: LinearLayout
    var preferences: SharedPreferences? = null
    var driverId: String? = null
    lateinit var calendarView: MaterialCalendarView
    var tvTgl: TextView? = null
    var tvNominalPendapatan: TextView? = null
    var tvJlhOrderSelesai: TextView? = null
    lateinit var imgKoneksiLost: ImageView
    lateinit var imgOrderKosong: ImageView
    var tvPesan: TextView? = null
    lateinit var cvReload: CardView
    lateinit var btnRiwayatTransaksi: Button
    /**
     * Holds the day as LocalDate.toString output, the ISO yyyy-MM-dd form, which is sent to the
     * server and passed to the history screen.
     */
    var selectedDate: String? = null

    /**
     * Only one of layLoad, layAda and layTidakAda is meant to be visible at a time; each branch
     * below sets all three so no panel from an earlier call stays on screen.
     */
    fun loadIncome(sDate: String) {
        this.layLoad!!.visibility = View.VISIBLE
        this.layAda!!.visibility = View.GONE
        this.layTidakAda!!.visibility = View.GONE
        // Method 1 is Volley's POST, so the fields from getParams travel as a form body. Volley
        // delivers both listeners on the main thread, which is why they can change views directly.
        VolleyQueueHolder.getInstance(this)?.addToRequestQueue(object : StringRequest(1, "https://api.ride.example/api_driver_bike/api/pendapatan_driver", Response.Listener<String?> { response ->
            val merlot = response
            this@Pendapatan.layLoad!!.visibility = View.GONE
            this@Pendapatan.layAda!!.visibility = View.VISIBLE
            this@Pendapatan.layTidakAda!!.visibility = View.GONE
            Log.d("response ", merlot)
            // getString throws JSONException when any of the three keys is missing. That sends the
            // call to the empty-state branch, which overrides the success panel just shown.
            try {
                val results = JSONObject(merlot)
                val created: String = results.getString("created_at")
                val nominal: String = results.getString("nominal_pendapatan")
                val total: String = results.getString("jlh_order")
                this@Pendapatan.tvTgl!!.text = created
                this@Pendapatan.tvNominalPendapatan!!.text = "Rp " + NumberHelper.formatNumber(nominal)
                this@Pendapatan.tvJlhOrderSelesai!!.text = "Dari " + NumberHelper.formatNumber(total).toString() + " orderan selesai"
            } catch (e: JSONException) {
                // Missing data is shown as an empty history: the empty-order image and the reload
                // card appear, and the connection-lost image is hidden.
                this@Pendapatan.layAda!!.visibility = View.GONE
                this@Pendapatan.layTidakAda!!.visibility = View.VISIBLE
                this@Pendapatan.layLoad!!.visibility = View.GONE
                this@Pendapatan.imgOrderKosong!!.visibility = View.VISIBLE
                this@Pendapatan.cvReload!!.visibility = View.VISIBLE
                this@Pendapatan.imgKoneksiLost!!.visibility = View.GONE
                this@Pendapatan.tvPesan!!.text = "Riwayat Transaksi Kosong"
            }
        }, Response.ErrorListener { error ->
            this@Pendapatan.layAda!!.visibility = View.GONE
            this@Pendapatan.layTidakAda!!.visibility = View.VISIBLE
            this@Pendapatan.layLoad!!.visibility = View.GONE
            this@Pendapatan.imgOrderKosong!!.visibility = View.GONE
            this@Pendapatan.cvReload!!.visibility = View.VISIBLE
            this@Pendapatan.imgKoneksiLost!!.visibility = View.VISIBLE
            this@Pendapatan.tvPesan!!.text = "Koneksi Jaringan Bermasalah"
        }) {
            // Volley calls this when the request body is built, so each request carries the sDate
            // given to its own loadIncome call.
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["id_driver"] = driverId!!
                params["s_date"] = sDate
                return params
            }
        })
    }

    /**
     * Back returns to MainActivity. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
     * MainActivity in the task, and finish drops this screen.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pendapatan)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.setTitle("Pendapatan")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        preferences!!.edit()
        driverId = preferences!!.getString("id_driver", "")
        preferences!!.getString("api_key_user", "")
        // Starts on today so the first load and the calendar's initial selection agree.
        selectedDate = CalendarDay.today().date.toString()
        calendarView = findViewById(R.id.calendarView)
        calendarView!!.setWeekDayLabels(arrayOf("Sen", "Sel", "Rab", "Kam", "Jum", "Sab", "Min"))
        calendarView!!.selectedDate = CalendarDay.today()
        calendarView!!.setTitleMonths(arrayOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"))
        // Changes made through state().edit() take effect only when commit is called.
        calendarView!!.state().edit().apply {
            setFirstDayOfWeek(DayOfWeek.of(1))
            setMinimumDate(CalendarDay(1900, 1, 1))
            // Capping the range at today stops future days from being selected.
            setMaximumDate(CalendarDay.today())
            setCalendarDisplayMode(CalendarMode.WEEKS)
        }.commit()
        // Each tap stores the new day before loading it, so the reload card and history button use
        // the same date afterwards.
        calendarView!!.setOnDateChangedListener(object : OnDateSelectedListener {
            override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
                this@Pendapatan.selectedDate = date.date.toString()
                this@Pendapatan.loadIncome(this@Pendapatan.selectedDate!!)
            }
        })
        layAda = findViewById(R.id.lay_ada)
        layTidakAda = findViewById(R.id.lay_tidak_ada)
        layLoad = findViewById(R.id.lay_load)
        imgKoneksiLost = findViewById(R.id.img_koneksi_lost)
        imgOrderKosong = findViewById(R.id.img_order_kosong)
        tvTgl = findViewById(R.id.tv_tgl)
        tvNominalPendapatan = findViewById(R.id.tv_nominal_pendapatan)
        tvJlhOrderSelesai = findViewById(R.id.tv_jlh_order_selesai)
        tvPesan = findViewById(R.id.tv_pesan)
        cvReload = findViewById(R.id.cv_reload)
        btnRiwayatTransaksi = findViewById(R.id.btn_riwayat_transaksi)
        // All views must be bound before this point, because loadIncome and these lines
        // dereference the lateinit layouts.
        this.layAda!!.visibility = View.GONE
        this.layTidakAda!!.visibility = View.GONE
        this.layLoad!!.visibility = View.GONE
        loadIncome(selectedDate!!)
        // Retries whatever day is currently selected, not always today.
        cvReload!!.setOnClickListener{ loadIncome(selectedDate!!)}
        btnRiwayatTransaksi!!.setOnClickListener{
            val intent = Intent( this , RiwayatTransaksiPendapatan::class.java)
            // Passes the day under the same s_date key used in the request, so the history screen
            // opens on the chosen day.
            intent.putExtra("s_date", selectedDate)
            startActivity(intent)
        }
    }

    /**
     * The toolbar up arrow takes the same path as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
