/*
 * Runs the phone-number verification step of driver login. onCreate reads the driver profile from
 * the launching intent, requests an SMS code for the number passed as no_hp_tambah and starts a
 * 60-second countdown. The six pin fields are joined into one code, which is paired with
 * verificationId to build a credential for signInWithCredential. On success the profile is
 * committed to default shared preferences with login_status true, mirrored under the Driver node
 * of the realtime database through DriverInfoListener, and the task is cleared into MainActivity.
 * PhoneVerificationCallbacks receives this activity and handles the verification state changes.
 */
package com.dorrotix.driver.bike.K.VerifAuth

import app.phone.verify.DriverInfoListener
import app.phone.verify.FifthFieldWatcher
import app.phone.verify.FirstFieldWatcher
import app.phone.verify.FourthFieldWatcher
import app.phone.verify.PhoneVerificationCallbacks
import app.phone.verify.SecondFieldWatcher
import app.phone.verify.SixthFieldWatcher
import app.phone.verify.ThirdFieldWatcher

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
import androidx.core.content.ContextCompat

import androidx.core.app.ActivityCompat

import com.goodiebag.pinview.Pinview
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.dorrotix.driver.bike.K.Activitys.LoginAuth
import com.dorrotix.driver.bike.MainActivity
import com.dorrotix.driver.bike.Model.DriverFire
import com.dorrotix.driver.bike.R

import java.util.concurrent.TimeUnit

class VerifLoginAuth : AppCompatActivity(), View.OnClickListener {

    /**
     * Profile values are copied from intent extras in onCreate and later written to both
     * preferences and DriverFire; being lateinit, they are only assigned when the intent carries
     * extras, so the activity has to be started with them.
     */
    lateinit var apiKeyUser: String
    lateinit var idDriver: String
    lateinit var email: String
    lateinit var nama: String
    lateinit var noHp: String
    lateinit var imgDriver: String
    lateinit var platNumber: String
    lateinit var merk: String
    lateinit var namaMerk: String
    lateinit var warna: String
    /**
     * Bundle.getBoolean returns false for an absent key, so a missing extra leaves these flags
     * false.
     */
    var statusDriver: Boolean = false
    var statusKerja: Boolean = false
    var autobid: Boolean = false
    lateinit var saldo: String
    var available: Boolean = false

    lateinit var layTimer: LinearLayout
    lateinit var layOpps: LinearLayout
    lateinit var layVerifikasi: LinearLayout

    /**
     * Each digit field gets its own watcher in onCreate, and onClick reads them in this order to
     * build the code.
     */
    lateinit var pinDigit1: EditText
    lateinit var pinDigit2: EditText
    lateinit var pinDigit3: EditText
    lateinit var pinDigit4: EditText
    lateinit var pinDigit5: EditText
    lateinit var pinDigit6: EditText

    lateinit var prefs: SharedPreferences
    /**
     * A single editor is held for the life of the activity and committed only after a successful
     * sign-in.
     */
    lateinit var prefsEditor: SharedPreferences.Editor

    /**
     * Read once in onCreate and stored as token_fire in the DriverFire record.
     */
    lateinit var fcmToken: String

    //layout
    lateinit var etNoHp: EditText
    lateinit var btnVerifikasi: Button
    lateinit var btnKembali: Button
    lateinit var tvTimer: TextView
    lateinit var tvKirimUlang: TextView

    // firebase
    lateinit var firebaseAuth : FirebaseAuth
    /**
     * Nullable so onStop can check it; it is created in onCreate, added in onStart and removed in
     * onStop.
     */
    var authStateListener: FirebaseAuth.AuthStateListener? = null
    /**
     * Exposed as a plain Java field; this class only reads it, passing it to the resend request.
     */
    @JvmField
    var resendToken : PhoneAuthProvider.ForceResendingToken? = null
    lateinit var verificationCallbacks : PhoneAuthProvider.OnVerificationStateChangedCallbacks
    /**
     * Read only when the verify button is clicked, so it must be set before then or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var verificationId: String
    /**
     * Set to noHpTambah right before each verifyPhoneNumber request.
     */
    lateinit var phoneNumber : String

    lateinit var progressBar: ProgressBar

    //from intent
    lateinit var noHpTambah : String
    /**
     * noHpTambah is the number sent for verification, while noHpBiasa is only shown in etNoHp.
     */
    lateinit var noHpBiasa : String

    companion object {
        /**
         * Takes MainActivity's simple name, not this class's, so anything tagged with it appears
         * under MainActivity.
         */
        @JvmField
        val TAG = MainActivity::class.java.simpleName

        /**
         * Static entry point that forwards to the given activity's signInWithCredential, callable
         * from Java as VerifLoginAuth.signInWithCredentialOf.
         */
        @JvmStatic
        fun signInWithCredentialOf(auth: VerifLoginAuth, credential: PhoneAuthCredential) = auth.signInWithCredential(credential)
    }

    /**
     * Only btnVerifikasi and tvKirimUlang register this listener, so these two ids are the only
     * cases.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_verifikasi -> {

                // Joins the fields in order, so digits 1 to 6 give "123456"; empty fields add
                // nothing, so two filled fields give a two-character code.
                val result_verif = pinDigit1.text.toString() + pinDigit2.text.toString() + pinDigit3.text.toString() + pinDigit4.text.toString() + pinDigit5.text.toString() + pinDigit6.text.toString()

                // Stops the request only when all six fields are empty.
                if (TextUtils.isEmpty(result_verif)) {
                    Toast.makeText(applicationContext, "Masukan Kode Verifikasi", Toast.LENGTH_SHORT).show()
                }
                else {
                    val credential = PhoneAuthProvider.getCredential(verificationId, result_verif)
                    signInWithCredential(credential)
                    // Hiding the button blocks a second submission while the request runs; both
                    // failure branches in signInWithCredential show it again.
                    progressBar.visibility = View.VISIBLE
                    btnVerifikasi.visibility = View.GONE
                }
            }
            // Resends using a fresh callbacks object, the same 60-second timeout and the stored
            // resendToken.
            R.id.tv_kirim_ulang -> {
                phoneNumber = noHpTambah
                verificationCallbacks = PhoneVerificationCallbacks(this@VerifLoginAuth)
                PhoneAuthProvider.getInstance().verifyPhoneNumber(
                        phoneNumber,
                        60,
                        TimeUnit.SECONDS,
                        this@VerifLoginAuth,
                        verificationCallbacks,
                        resendToken
                )
                Toast.makeText(applicationContext, "Mengirim Ulang Kode Verifikasi", Toast.LENGTH_SHORT).show()
                // Restarts the countdown, which shows the resend link again when it ends.
                tdown()
                tvKirimUlang.visibility = View.GONE
                // Restores the primary background that the countdown's onFinish swapped for the
                // gray one.
                btnVerifikasi.visibility = View.VISIBLE
                btnVerifikasi.background = ContextCompat.getDrawable(this@VerifLoginAuth, R.drawable.corner_btn_primary)
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verif_login_auth)

        //get fcm token
        val instanceId = FirebaseInstanceId.getInstance()
        fcmToken = instanceId.getToken()
        //inisialization
        pinDigit1 = findViewById(R.id.pin1)
        pinDigit2 = findViewById(R.id.pin2)
        pinDigit3 = findViewById(R.id.pin3)
        pinDigit4 = findViewById(R.id.pin4)
        pinDigit5 = findViewById(R.id.pin5)
        pinDigit6 = findViewById(R.id.pin6)

        // Each digit field gets a separate watcher class bound to this activity.
        pinDigit1.addTextChangedListener(FirstFieldWatcher(this@VerifLoginAuth))
        pinDigit2.addTextChangedListener(SecondFieldWatcher(this@VerifLoginAuth))
        pinDigit3.addTextChangedListener(ThirdFieldWatcher(this@VerifLoginAuth))
        pinDigit4.addTextChangedListener(FourthFieldWatcher(this@VerifLoginAuth))
        pinDigit5.addTextChangedListener(FifthFieldWatcher(this@VerifLoginAuth))
        pinDigit6.addTextChangedListener(SixthFieldWatcher(this@VerifLoginAuth))

        //get string from intent
        val i = intent
        val bundle = i.extras
        // Bundle get returns null for a missing key and Kotlin's toString on null yields "null",
        // so an absent "saldo" makes saldo the text "null" rather than leaving it unset.
        if (bundle != null){
            val paramsTambah = bundle["no_hp_tambah"]
            noHpTambah = paramsTambah.toString()
            val paramsBiasa = bundle["no_hp_biasa"]
            noHpBiasa = paramsBiasa.toString()

            val driver_id = bundle["id_driver"]
            idDriver = driver_id.toString()
            val data_email = bundle["email"]
            email = data_email.toString()
            val data_nama = bundle["nama"]
            nama = data_nama.toString()
            val data_no_hp = bundle["no_hp"]
            noHp = data_no_hp.toString()
            val data_img_driver = bundle["img_driver"]
            imgDriver = data_img_driver.toString()
            val data_plat_number = bundle["plat_number"]
            platNumber = data_plat_number.toString()
            val data_merk = bundle["merk"]
            merk = data_merk.toString()
            val data_nama_merk = bundle["nama_merk"]
            namaMerk = data_nama_merk.toString()
            val data_warna = bundle["warna"]
            warna = data_warna.toString()
            statusDriver = bundle.getBoolean("status_driver")
            statusKerja = bundle.getBoolean("status_kerja")
            autobid = bundle.getBoolean("autobid")
            val data_saldo = bundle["saldo"]
            saldo = data_saldo.toString()
            available = bundle.getBoolean("available")
            val api_key_user = bundle["api_key_user"]
            apiKeyUser = api_key_user.toString()
        }
        // The default preferences file is shared across the app, so keys written here are visible
        // to other screens.
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefsEditor = prefs.edit()
        btnVerifikasi = findViewById(R.id.btn_verifikasi)
        btnVerifikasi.setOnClickListener(this)

        tvKirimUlang = findViewById(R.id.tv_kirim_ulang)

        etNoHp = findViewById(R.id.et_no_hp)

        progressBar = findViewById(R.id.progressBar)

        layTimer = findViewById(R.id.lay_timer)
        layOpps = findViewById(R.id.lay_opps)
        layVerifikasi = findViewById(R.id.lay_verifikasi)
        btnKembali = findViewById(R.id.btn_kembali)

        // The verification panel starts visible and the lay_opps panel starts hidden; nothing in
        // this class shows it again.
        layOpps.visibility = View.GONE
        layVerifikasi.visibility = View.VISIBLE

        val pinview = findViewById<Pinview>(R.id.pinview)

        tvKirimUlang.setOnClickListener(this)
        // The resend link stays hidden until the countdown finishes.
        tvKirimUlang.visibility = View.GONE
        progressBar.visibility = View.GONE
        layTimer.visibility = View.GONE
        // Enabled by onCodeSent once there is a verification id to check the code against.
        btnVerifikasi.setEnabled(false)
        etNoHp.setText(noHpBiasa)
        tvTimer = findViewById(R.id.timer)
        firebaseAuth = FirebaseAuth.getInstance()
        // Firebase calls this on registration and on every sign-in change, so a user who is
        // already signed in is sent straight to MainActivity when onStart attaches it.
        authStateListener = object : FirebaseAuth.AuthStateListener {
            override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
                val user = firebaseAuth.currentUser
                if (user != null){
                    val i = Intent(this@VerifLoginAuth, MainActivity::class.java)
                    startActivity(i)
                    finish()
                }
            }
        }

        // Goes back to the LoginAuth screen and closes this one.
        btnKembali.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val i = Intent(this@VerifLoginAuth, LoginAuth::class.java)
                startActivity(i)
                finish()
            }

        })

        // Must follow the extras block because it reads noHpTambah; unlike the resend in onClick,
        // this first request passes no resend token.
        phoneNumber = noHpTambah
        verificationCallbacks = PhoneVerificationCallbacks(this@VerifLoginAuth)
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                this@VerifLoginAuth,
                verificationCallbacks
        )
        // The countdown starts together with the first code request.
        tdown()
    }

    /**
     * Shows the progress bar and timer panel, then counts down 60000 ms in 1000 ms ticks; when it
     * ends, the resend link appears and the verify button is disabled and grayed.
     */
    fun tdown() {
        progressBar.visibility = View.VISIBLE
        layTimer.visibility = View.VISIBLE
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds are truncated, so 42300 ms left shows "0:42 s" and 9000 ms shows
                // "0:9 s", with no zero padding.
                tvTimer.text = "0:" + (millisUntilFinished / 1000) + " s"
            }

            override fun onFinish() {
                layTimer.visibility = View.GONE
                tvKirimUlang.visibility = View.VISIBLE
                btnVerifikasi.setEnabled(false)
                btnVerifikasi.background = ContextCompat.getDrawable(this@VerifLoginAuth, R.drawable.corner_btn_gray)
                progressBar.visibility = View.GONE
            }
        }.start()
    }

    public override fun onStart() {
        super.onStart()
        // The !! depends on onCreate having assigned the listener before onStart runs.
        firebaseAuth.addAuthStateListener(authStateListener!!)
    }

    public override fun onStop() {
        super.onStop()

        if (authStateListener != null){
            firebaseAuth.removeAuthStateListener(authStateListener!!)
        }
    }

    /**
     * The sign-in completes asynchronously, and the result leads to one of three branches:
     * success, an invalid code, or any other failure.
     */
    fun signInWithCredential(credential : PhoneAuthCredential) {
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(OnCompleteListener<AuthResult> { task ->
                    if (task.isSuccessful) {
                        /// jika sukses
                        prefsEditor.putString("api_key_user", apiKeyUser)
                        // Stores the intent profile under the same keys it arrived with; commit
                        // writes synchronously, so the values are saved before MainActivity
                        // starts.
                        prefsEditor.putString("id_driver", idDriver)
                        prefsEditor.putString("email", email)
                        prefsEditor.putString("nama", nama)
                        prefsEditor.putString("no_hp", noHp)
                        prefsEditor.putString("img_driver", imgDriver)
                        prefsEditor.putString("plat_number", platNumber)
                        prefsEditor.putString("merk", merk)
                        prefsEditor.putString("nama_merk", namaMerk)
                        prefsEditor.putString("warna", warna)
                        prefsEditor.putBoolean("status_driver", statusDriver)
                        prefsEditor.putBoolean("status_kerja", statusKerja)
                        prefsEditor.putBoolean("autobid", autobid)
                        prefsEditor.putString("saldo", saldo)
                        prefsEditor.putBoolean("available", available)
                        prefsEditor.putBoolean("login_status", true)
                        prefsEditor.commit()

                        // Snapshot copies of the profile fields that feed the DriverFire record
                        // below.
                        val public_driver_id = idDriver
                        val public_nama = nama
                        val public_no_hp = noHp
                        val public_plat_number = platNumber
                        val public_merk = merk
                        val public_nama_merk = namaMerk
                        val public_warna = warna
                        val public_status_driver = statusDriver
                        val public_status_kerja = statusKerja
                        val public_saldo = saldo
                        val public_autobid = autobid
                        val public_available = available

                        // Builds the record for the Driver/<idDriver> path and passes the parent
                        // reference, the filled object and the id to DriverInfoListener, which
                        // handles the single read of that node.
                        val db = FirebaseDatabase.getInstance()
                        val mDatabase = db.getReference("Driver")
                        val driverRef = mDatabase.child(public_driver_id)
                        val driverFire = DriverFire()
                        driverFire.setNama_driver(public_nama)
                        // The FCM token read in onCreate is the only value here that does not come
                        // from the intent.
                        driverFire.setToken_fire(fcmToken)
                        driverFire.setNo_hp(public_no_hp)
                        driverFire.setPlat_number(public_plat_number)
                        driverFire.setMerk(public_merk)
                        driverFire.setNama_merk(public_nama_merk)
                        driverFire.setWarna(public_warna)
                        driverFire.setStatus_driver(public_status_driver)
                        driverFire.setStatus_kerja(public_status_kerja)
                        driverFire.setSaldo(public_saldo)
                        driverFire.setAutobid(public_autobid)
                        driverFire.setAvailable(public_available)

                        driverRef.addListenerForSingleValueEvent(DriverInfoListener(
                                mDatabase,
                                driverFire,
                                public_driver_id
                        ))

                        val i = Intent(this@VerifLoginAuth, MainActivity::class.java)
                        // NEW_TASK with CLEAR_TASK makes MainActivity the root of a new task, and
                        // finishAffinity also closes this activity and any below it with the same
                        // affinity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(i)
                        ActivityCompat.finishAffinity(this@VerifLoginAuth)
                    } else if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        // An invalid-credentials error leaves the entered digits in place so the
                        // user can correct them and submit again.
                        btnVerifikasi.visibility = View.VISIBLE
                        Toast.makeText(applicationContext, "Kode yang dimasukkan tidak valid",
                                Toast.LENGTH_SHORT).show()
                    } else {
                        // Any other failure shows the button again with a general retry message.
                        btnVerifikasi.visibility = View.VISIBLE
                        Toast.makeText(applicationContext, "Verifikasi Gagal, Silahkan Coba Lagi", Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * Closes the screen directly, unlike btnKembali, which opens LoginAuth first.
     */
    override fun onBackPressed() {
        finish()
    }

}
