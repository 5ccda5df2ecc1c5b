/*
 * Runs the startup check that decides where the app opens. onCreate clears the cache directory and
 * starts SplashLoadTask, and checkServerInfo posts the build's version code to the server-info
 * endpoint and routes on the reply. A successful reply with status "ON" and an empty id_update
 * opens MainActivity or WelcomeLogin, depending on the stored login_status flag. A non-empty
 * id_update opens the update dialog, and any other status shows the server's pesan in an exit-only
 * dialog. The companion dialog helpers hide the activity's loadingIndicator with !!, so they may
 * only run after onCreate has looked it up.
 */
package com.dorrotix.driver.bike.K.Activitys

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.driver.callbacks.SplashContinueListener
import app.driver.callbacks.SplashDialogListener
import app.driver.callbacks.SplashExitListener
import app.driver.callbacks.SplashLoadTask
import app.driver.callbacks.SplashUpdateListener
import app.driver.network.VolleyQueueHolder
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.dorrotix.driver.bike.BuildConfig
import com.dorrotix.driver.bike.MainActivity
import com.dorrotix.driver.bike.R
import com.wang.avi.AVLoadingIndicatorView
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class SplashScreen : AppCompatActivity() {
    /**
     * Stays null until a successful "ON" reply is parsed; it is then handed to the update dialog
     * so its close button can choose the next screen.
     */
    private var loginStatus: Boolean? = null
    /**
     * wajib, idUpdate and pesanUpdate are assigned only in the "ON" branch of checkServerInfo, so
     * reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var wajib: String
    private lateinit var idUpdate: String
    private lateinit var pesanUpdate: String
    private var loadingIndicator : AVLoadingIndicatorView? = null
    private var prefs: SharedPreferences? = null
    private var jsonObject : JSONObject? = null
    private var status : String = ""
    /**
     * showPesanDialog uses pesan as its title; checkServerInfo assigns it before every call to
     * that dialog.
     */
    private var pesan : String = ""

    companion object {
        private val TAG = SplashScreen::class.java.simpleName

        /**
         * typeCode 1 selects the first title, and every other value, including the 0 and 4 that
         * checkServerInfo passes, gets the second. The dialog cannot be dismissed, so the user
         * must press RELOAD or KELUAR, which the shared listener tells apart by the 0 or 1 it is
         * given.
         */
        fun showErrorDialog(context: SplashScreen, typeCode: Int){
            context.loadingIndicator!!.visibility = View.INVISIBLE

            val builder = AlertDialog.Builder(context)
            when (typeCode) {
                1 -> builder.setTitle("Internet Bermasalah")

                else -> builder.setTitle("Jaringan Bermasalah")
            }

            builder.setCancelable(false)
            builder.setPositiveButton(
                "RELOAD", SplashDialogListener(
                    0,
                    context
                )
            )
            builder.setNegativeButton(
                "KELUAR", SplashDialogListener(
                    1,
                    context
                )
            )
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }

        /**
         * Offers only KELUAR and leaves the builder's default cancelable setting unchanged.
         */
        fun showPesanDialog(context: SplashScreen){
            context.loadingIndicator!!.visibility = View.INVISIBLE

            val builder = AlertDialog.Builder(context)
            builder.setTitle(context.pesan)

            builder.setNegativeButton(
                "KELUAR", SplashExitListener(
                    context
                )
            )

            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
        /**
         * When wajib is "OFF", the close image continues through SplashContinueListener with
         * loginStatus. With "ON" or any other value, no listener is attached, so the update button
         * is the only way out of this non-cancelable dialog.
         */
        fun showUpdateDialog(context: SplashScreen, pesanUpdate : String, wajib : String, loginStatus: Boolean?){
            context.loadingIndicator!!.visibility = View.INVISIBLE
            val builder = AlertDialog.Builder(context, R.style.UpdateDialog)
            val inflaterLink = context.layoutInflater
            val vLink = inflaterLink.inflate(R.layout.activity_form_update, null)
            builder.setView(vLink)
            builder.setCancelable(false)

            val tvIsiPesanUpdate = vLink.findViewById<TextView>(R.id.tv_isi_pesan_update)
            val btUpdateSekarang = vLink.findViewById<Button>(R.id.btn_update)
            val imgClose = vLink.findViewById<ImageView>(R.id.img_close)

            tvIsiPesanUpdate.text = pesanUpdate

            when (wajib) {
                "OFF" ->
                    imgClose.setOnClickListener(
                        SplashContinueListener(context, loginStatus)
                    )

                "ON" -> {
                    // mandatory update: the close button gets no listener
                }
            }

            btUpdateSekarang.setOnClickListener(
                SplashUpdateListener(context))

            builder.show()
        }

        /**
         * Works depth-first because File.delete fails on a non-empty directory. For a directory
         * holding files a and b, it deletes a, then b, then returns the result of deleting the
         * directory itself. It stops at the first child that fails and returns false. A null path,
         * or a path that is neither file nor directory, also returns false.
         */
        fun deleteRecursive(fileOrDirectory: File?): Boolean {
            var deleted = false
            if (fileOrDirectory != null && fileOrDirectory.isDirectory) {
                val children = fileOrDirectory.list()
                for (child in children)
                    if (!deleteRecursive(File(fileOrDirectory, child)))
                        return false

                deleted = fileOrDirectory.delete()
            } else if (fileOrDirectory != null && fileOrDirectory.isFile) {
                deleted = fileOrDirectory.delete()
            }
            return deleted
        }
    }

    fun checkServerInfo(){
        loadingIndicator!!.visibility = View.VISIBLE
        // Request method 1 is Volley's POST. The indicator is shown here and hidden again by each
        // callback.
        val request: StringRequest = object : StringRequest(1, "https://api.driverapp.example/api_driver_bike/api/cek_server_info",
            Response.Listener { response ->
                Log.d(TAG, "LoginAuth Response: $response")
                loadingIndicator!!.visibility = View.INVISIBLE
                try {
                    jsonObject = JSONObject(response)

                    jsonObject = JSONObject(response)
                    if (jsonObject!!.getBoolean("success")) {
                        status = jsonObject!!.getString("status")
                        pesan = jsonObject!!.getString("pesan")

                        if (status == "OFF") {
                            showPesanDialog(this)

                        } else if (status == "ON"){
                            idUpdate = jsonObject!!.getString("id_update")
                            pesanUpdate = jsonObject!!.getString("pesan_update")
                            wajib = jsonObject!!.getString("wajib")

                            // The stored login flag decides where both the no-update path and
                            // the update dialog's close button go.
                            loginStatus = prefs!!.getBoolean("login_status", false)
                            // An empty id_update means no update is pending. CLEAR_TASK together
                            // with NEW_TASK replaces the whole task, so Back cannot return to this
                            // screen.
                            if (idUpdate == "") {
                                if (loginStatus as Boolean) {
                                    val intent = Intent(this, MainActivity::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)

                                    this.finish()

                                } else {
                                    val intent = Intent(this, WelcomeLogin::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                }

                            } else {
                                showUpdateDialog(this,pesanUpdate, wajib, loginStatus)
                            }
                        } else {
                            showPesanDialog(this)
                        }

                    } else {
                        // A reply whose success is false reads "message" and then shows the error
                        // dialog with type 4.
                        jsonObject!!.getString("message")
                        showErrorDialog(this,4)
                    }

                } catch (e: JSONException) {
                    // JSON error
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "Json error: " + e.message, Toast.LENGTH_LONG).show()
                }
            },
            Response.ErrorListener { error ->
                Log.e(TAG, "LoginAuth Error: " + error.message)
                // A network or HTTP failure shows the error dialog with type 0.
                showErrorDialog(this,0)
                loadingIndicator!!.visibility = View.INVISIBLE
            }) {
            // Sent as form fields. For example, version code 12 is sent as v_code "12", together
            // with fixed platform and type_app values.
            override fun getParams(): Map<String, String> {

                val versionCode = BuildConfig.VERSION_CODE.toString()
                return hashMapOf("v_code" to versionCode, "platform" to "android", "type_app" to "driver_bike")
            }
        }

        // If getInstance returns null, the safe call skips queuing and no request is sent.
        VolleyQueueHolder.getInstance(this)?.addToRequestQueue(request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_splash_screen)

        prefs = PreferenceManager.getDefaultSharedPreferences(this)

        val progressBar = findViewById<ProgressBar>(R.id.load)

        loadingIndicator = findViewById<AVLoadingIndicatorView>(R.id.avi_load)

        // Any exception from clearing the cache is swallowed so that startup continues.
        try {
            deleteRecursive(cacheDir)
        }catch (e : Exception){

        }

        SplashLoadTask(this).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity also finishes in onPause, so leaving the splash screen ends it instead of
        // letting it resume later.
        finish()
    }

    override fun onPause() {
        super.onPause()
        finish()
    }
}
