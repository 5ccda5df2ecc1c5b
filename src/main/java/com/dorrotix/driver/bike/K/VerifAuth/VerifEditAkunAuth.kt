/*
 * Verifies a new phone number for an account edit using Firebase phone authentication, and once
 * sign-in succeeds it queues a POST of the account data with Volley. onCreate reads the numbers
 * and driver data from the intent extras and wires six one-digit boxes to their watchers. It then
 * asks Firebase to send a code to the new number and starts a matching 60-second countdown. The
 * verification callbacks receive this activity, and onClick joins the boxes into a credential for
 * signInWithCredential. The many @JvmField members and the companion helpers expose this
 * activity's state and actions to those separate listener classes.
 */
package com.dorrotix.driver.bike.K.VerifAuth

import app.driver.network.VolleyQueueHolder
import app.phone.verify.DriverProfileRequest
import app.phone.verify.EditAccountFifthFieldWatcher
import app.phone.verify.EditAccountFirstFieldWatcher
import app.phone.verify.EditAccountFourthFieldWatcher
import app.phone.verify.EditAccountSecondFieldWatcher
import app.phone.verify.EditAccountSixthFieldWatcher
import app.phone.verify.EditAccountThirdFieldWatcher
import app.phone.verify.LoginErrorListener
import app.phone.verify.LoginResponseListener
import app.phone.verify.VerificationCallbacks

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.goodiebag.pinview.Pinview
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.dorrotix.driver.bike.K.Activitys.EditUserAccount
import com.dorrotix.driver.bike.MainActivity
import com.dorrotix.driver.bike.R

import java.util.concurrent.TimeUnit

class VerifEditAkunAuth : AppCompatActivity(), View.OnClickListener {
    /**
     * One character each; onClick joins them in order pin1 to pin6 to form the code.
     */
    @JvmField
    var pin1: EditText? = null
    @JvmField
    var pin2: EditText? = null
    @JvmField
    var pin3: EditText? = null
    @JvmField
    var pin4: EditText? = null
    @JvmField
    var pin5: EditText? = null
    @JvmField
    var pin6: EditText? = null
    var prefs: SharedPreferences? = null
    @JvmField
    var prefsEditor: SharedPreferences.Editor? = null
    var phoneEditText: EditText? = null
    @JvmField
    var verifyButton: Button? = null
    var backButton: Button? = null
    var timerText: TextView? = null
    @JvmField
    var resendText: TextView? = null
    var firebaseAuth: FirebaseAuth? = null
    var authStateListener: FirebaseAuth.AuthStateListener? = null
    /**
     * Not assigned in this class; the resend branch of onClick passes it to verifyPhoneNumber.
     */
    @JvmField
    var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * Assigned in onCreate before the first verifyPhoneNumber call and replaced with a fresh
     * instance on each resend.
     */
    lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    /**
     * Read with !! in onClick, so it must be set before a non-empty code is submitted.
     */
    @JvmField
    var verificationId: String? = null
    var verifyPhone: String? = null
    @JvmField
    var progressBar: ProgressBar? = null
    /**
     * Receives the verification code, while phoneNumber is the number shown read-only in et_no_hp.
     */
    var newPhoneNumber: String? = null
    @JvmField
    var phoneNumber: String? = null
    @JvmField
    var driverId: String? = null
    @JvmField
    var email: String? = null
    @JvmField
    var driverName: String? = null
    var timerLayout: LinearLayout? = null
    @JvmField
    var oppsLayout: LinearLayout? = null
    @JvmField
    var verifyLayout: LinearLayout? = null
    /**
     * Set non-cancelable in onCreate, shown on successful sign-in and closed through
     * hideProgressDialog.
     */
    var progressDialog: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verif_edit_akun_auth)
        pin1 = findViewById<View>(R.id.pin1) as EditText
        pin2 = findViewById<View>(R.id.pin2) as EditText
        pin3 = findViewById<View>(R.id.pin3) as EditText
        pin4 = findViewById<View>(R.id.pin4) as EditText
        pin5 = findViewById<View>(R.id.pin5) as EditText
        pin6 = findViewById<View>(R.id.pin6) as EditText
        pin1!!.addTextChangedListener(EditAccountFirstFieldWatcher(this))
        pin2!!.addTextChangedListener(EditAccountSecondFieldWatcher(this))
        pin3!!.addTextChangedListener(EditAccountThirdFieldWatcher(this))
        pin4!!.addTextChangedListener(EditAccountFourthFieldWatcher(this))
        pin5!!.addTextChangedListener(EditAccountFifthFieldWatcher(this))
        pin6!!.addTextChangedListener(EditAccountSixthFieldWatcher(this))
        progressDialog = ProgressDialog(this)
        progressDialog!!.setCancelable(false)
        // Any?.toString() turns a missing key into the text "null", not a Kotlin null.
        val extras = intent.extras
        if (extras != null) {
            newPhoneNumber = extras["no_hp_tambah"].toString()
            phoneNumber = extras["no_hp"].toString()
            driverId = extras["id_driver"].toString()
            email = extras["email"].toString()
            driverName = extras["nama_driver"].toString()
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefsEditor = prefs!!.edit()
        val idDriver = prefs!!.getString("id_driver", "")
        val apiKeyUser = prefs!!.getString("api_key_user", "")
        verifyButton = findViewById<View>(R.id.btn_verifikasi) as Button
        verifyButton!!.setOnClickListener(this)
        resendText = findViewById<View>(R.id.tv_kirim_ulang) as TextView
        phoneEditText = findViewById<View>(R.id.et_no_hp) as EditText
        progressBar = findViewById<View>(R.id.progressBar) as ProgressBar
        timerLayout = findViewById<View>(R.id.lay_timer) as LinearLayout
        oppsLayout = findViewById<View>(R.id.lay_opps) as LinearLayout
        verifyLayout = findViewById<View>(R.id.lay_verifikasi) as LinearLayout
        backButton = findViewById<View>(R.id.btn_kembali) as Button
        // At start only the verification layout is visible; tdown then reveals the progress bar
        // and the timer.
        oppsLayout!!.visibility = View.GONE
        verifyLayout!!.visibility = View.VISIBLE
        val pinView = findViewById<View>(R.id.pinview) as Pinview
        resendText!!.setOnClickListener(this)
        resendText!!.visibility = View.GONE
        progressBar!!.visibility = View.GONE
        timerLayout!!.visibility = View.GONE
        // Enabled by onCodeSent once there is a verification id to check the code against.
        verifyButton!!.isEnabled = false
        phoneEditText!!.setText(phoneNumber)
        timerText = findViewById<View>(R.id.timer) as TextView
        firebaseAuth = FirebaseAuth.getInstance()
        // The listener only reads currentUser and acts on nothing.
        authStateListener = FirebaseAuth.AuthStateListener { firebaseAuth -> firebaseAuth.currentUser }
        // Finishing here keeps this screen off the back stack when returning to EditUserAccount.
        backButton!!.setOnClickListener {
            val intent = Intent(this@VerifEditAkunAuth, EditUserAccount::class.java)
            startActivity(intent)
            finish()
        }
        verifyPhone = newPhoneNumber
        callbacks = VerificationCallbacks(this@VerifEditAkunAuth)
        // The 60-second timeout matches the countdown that tdown starts right after, and passing
        // the activity ties the request to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            verifyPhone!!,
            60L,
            TimeUnit.SECONDS,
            this@VerifEditAkunAuth,
            callbacks
        )
        tdown()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop, so the listener is attached only while the activity
        // is visible.
        firebaseAuth!!.addAuthStateListener(authStateListener!!)
    }

    override fun onStop() {
        super.onStop()
        if (authStateListener != null) {
            firebaseAuth!!.removeAuthStateListener(authStateListener!!)
        }
    }

    // Runs the 60-second countdown, after which resending the code is offered
    fun tdown() {
        progressBar!!.visibility = View.VISIBLE
        timerLayout!!.visibility = View.VISIBLE
        // Fires every 1000 ms for 60000 ms; for example, 45300 ms left gives 45300 / 1000 = 45 and
        // the text "0:45 s".
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timerText!!.text = "0:" + millisUntilFinished / 1000 + " s"
            }

            /**
             * When time runs out the verify button is disabled and greyed, and tv_kirim_ulang is
             * the only way forward.
             */
            override fun onFinish() {
                timerLayout!!.visibility = View.GONE
                resendText!!.visibility = View.VISIBLE
                verifyButton!!.isEnabled = false
                verifyButton!!.setBackgroundColor(resources.getColor(R.color.textSub))
                progressBar!!.visibility = View.GONE
            }
        }.start()
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.btn_verifikasi -> {
                // The emptiness check only catches all six boxes blank; a partial code still goes
                // to Firebase and, if rejected as invalid, lands in the invalid-credentials
                // branch.
                val code =
                    (pin1!!.text.toString() + pin2!!.text.toString() + pin3!!.text.toString() + pin4!!.text.toString() + pin5!!.text.toString() + pin6!!.text.toString())
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(applicationContext, "Masukan Kode Verifikasi", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // verificationId is set by onCodeSent, which is what first enables this button.
                    val credential = PhoneAuthProvider.getCredential(verificationId!!, code)
                    // The button is hidden while sign-in runs; both failure branches of
                    // signInWithCredential make it visible again.
                    signInWithCredential(credential)
                    progressBar!!.visibility = View.VISIBLE
                    verifyButton!!.visibility = View.GONE
                }
            }
            // Requests a new code with resendToken, restarts the countdown and re-enables the
            // verify button in its accent colour.
            R.id.tv_kirim_ulang -> {
                verifyPhone = newPhoneNumber
                callbacks = VerificationCallbacks(this@VerifEditAkunAuth)
                PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    verifyPhone!!,
                    60L,
                    TimeUnit.SECONDS,
                    this@VerifEditAkunAuth,
                    callbacks,
                    resendToken
                )
                Toast.makeText(applicationContext, "Mengirim Ulang Kode Verifikasi", Toast.LENGTH_SHORT)
                    .show()
                tdown()
                resendText!!.visibility = View.GONE
                verifyButton!!.visibility = View.VISIBLE
                verifyButton!!.isEnabled = true
                verifyButton!!.setBackgroundColor(resources.getColor(R.color.colorAccent))
                progressBar!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Completes asynchronously with three outcomes: success saves the account, invalid credentials
     * means a wrong code, and any other failure asks the user to retry.
     */
    fun signInWithCredential(credential: PhoneAuthCredential) {
        firebaseAuth!!.signInWithCredential(credential).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The dialog is shown only if not already visible, so a repeated success does not
                // stack dialogs.
                progressDialog!!.setMessage("Menyimpan ...")
                if (!progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
                // The request takes this activity and the two listener classes, which handle the
                // server reply or error.
                val volleyMultipartRequest =
                    DriverProfileRequest(
                        this@VerifEditAkunAuth,
                        com.android.volley.Request.Method.POST,
                        "https://api.driver.example/api_driver_bike/api/edit_akun", // endpoint API
                        LoginResponseListener(this@VerifEditAkunAuth),
                        LoginErrorListener(this@VerifEditAkunAuth)
                    )
                // getInstance is called with a safe call, so when it returns null the request is
                // silently not queued.
                VolleyQueueHolder.getInstance(this@VerifEditAkunAuth)
                    ?.addToRequestQueue(volleyMultipartRequest)
            } else if (task.exception is FirebaseAuthInvalidCredentialsException) {
                verifyButton!!.visibility = View.VISIBLE
                Toast.makeText(applicationContext, "Kode yang dimasukkan tidak valid", Toast.LENGTH_SHORT)
                    .show()
            } else {
                verifyButton!!.visibility = View.VISIBLE
                Toast.makeText(applicationContext, "Verifikasi Gagal, Silahkan Coba Lagi", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    companion object {
        /**
         * Holds MainActivity's simple name, not this class's.
         */
        @JvmField
        val TAG = MainActivity::class.java.simpleName

        /**
         * Forwards to the instance method, so the same asynchronous completion handling applies.
         */
        @JvmStatic
        fun signIn(auth: VerifEditAkunAuth, credential: PhoneAuthCredential) {
            auth.signInWithCredential(credential)
        }

        /**
         * Dismisses only when showing; progressDialog is created in onCreate, so this must not be
         * called before then.
         */
        @JvmStatic
        fun hideProgressDialog(auth: VerifEditAkunAuth) {
            if (auth.progressDialog!!.isShowing) auth.progressDialog!!.dismiss()
        }
    }
}
