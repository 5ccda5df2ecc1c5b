/*
 * Lets a driver view the name, email and phone held in default shared preferences, and change
 * them, with the name and phone fields shown read-only. onCreate loads the stored values into the
 * fields. Two text watchers then keep the save button gray and disabled until the email or phone
 * text differs from what was loaded. On save, empty fields are rejected with a toast. A changed
 * email or phone is passed to VerifEditAkunAuth through intent extras, while unchanged values go
 * straight to an EditAccountRequest on the shared Volley queue, whose listeners are built with
 * this activity.
 */
package com.dorrotix.driver.bike.K.Activitys

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import app.driver.callbacks.EditAccountErrorListener
import app.driver.callbacks.EditAccountRequest
import app.driver.callbacks.EditAccountResponseListener
import app.driver.network.VolleyQueueHolder

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.dorrotix.driver.bike.K.VerifAuth.VerifEditAkunAuth
import com.dorrotix.driver.bike.R

class EditUserAccount : AppCompatActivity() {
    lateinit var etNamaDriver : EditText
    lateinit var etEmail : EditText
    lateinit var etNoHp : EditText
    lateinit var btnSimpan : Button

    @JvmField
    var preferencesEditor: SharedPreferences.Editor? = null
    var preferences: SharedPreferences? = null

    /**
     * A snapshot of the stored values taken in onCreate. email and noHp are the baseline that the
     * watchers and the save click compare against.
     */
    var idDriver : String? = null
    var namaDriver : String? = null
    var email : String? = null
    var noHp : String? = null
    var noHpTambah : String? = null
    var noTelpLama : String? = null
    var apiKeyUser : String? = null
    // the values the edit listener saves once the server accepts them
    @JvmField var pendingName : String? = null
    @JvmField var pendingEmail : String? = null
    @JvmField var pendingPhone : String? = null

    /**
     * Its text is put in front of the phone number to build the no_hp_tambah extra. It is read
     * with !!, so the layout must contain tv_kd_negara.
     */
    var tvKdNegara : TextView? = null

    /**
     * Created in onCreate as non-cancelable, so back does not dismiss it and only
     * hideProgressDialog removes it.
     */
    var progressDialog: ProgressDialog? = null


    /**
     * Back and the toolbar Up arrow both go through tutuphalaman, so closing the screen is handled
     * in one place.
     */
    override fun onBackPressed(){
        tutuphalaman()
    }
    private fun tutuphalaman() {
        finish()
    }
    /**
     * The Up arrow finishes the screen, but the item is still passed to super, so the return value
     * comes from the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.itemId
        if (id == android.R.id.home) {
            tutuphalaman()
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_account)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // supportActionBar!! depends on setSupportActionBar having run just above, or it would
        // throw.
        supportActionBar!!.setTitle("Edit Account")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        progressDialog = ProgressDialog(this)
        progressDialog!!.setCancelable(false)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        preferencesEditor = preferences!!.edit()
        // Each getString falls back to "" when the key is absent, so missing data shows empty
        // fields and is compared against "".
        idDriver = preferences!!.getString("id_driver","")
        namaDriver = preferences!!.getString("nama","")
        email = preferences!!.getString("email","")
        noHp = preferences!!.getString("no_hp","")

        apiKeyUser = preferences!!.getString("api_key_user","")

        etNamaDriver = findViewById(R.id.et_nama_driver)
        etEmail = findViewById(R.id.et_email)
        etNoHp = findViewById(R.id.et_no_hp)
        btnSimpan = findViewById(R.id.btn_simpan)
        tvKdNegara = findViewById(R.id.tv_kd_negara)

        // The fields are filled before the watchers are attached, so these setText calls do not
        // trigger the button logic, and the button is disabled explicitly below.
        etNamaDriver.setText(namaDriver)
        etEmail.setText(email)
        etNoHp.setText(noHp)

        // The name and phone fields cannot be typed into, so user typing only changes the email.
        // The phone watcher still reacts to changes made in code.
        etNamaDriver.setEnabled(false)
        etNoHp.setEnabled(false)

        btnSimpan.setBackground(ContextCompat.getDrawable(this, R.drawable.corner_btn_gray))
        btnSimpan.setEnabled(false)

        // The save button is only active while email or phone differ from the stored values
        etEmail.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.d("LOGER", s.length.toString() + "")
                if (etEmail.getText().toString().equals(email) && etNoHp.getText().toString().equals(noHp)) {
                    btnSimpan.setBackground(ContextCompat.getDrawable(this@EditUserAccount, R.drawable.corner_btn_gray))
                    btnSimpan.setEnabled(false)
                } else {
                    btnSimpan.setBackground(ContextCompat.getDrawable(this@EditUserAccount, R.drawable.corner_btn_primary))
                    btnSimpan.setEnabled(true)
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // This runs the same check as the email watcher, so a change in either field gives the
        // same button state.
        etNoHp.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.d("LOGER", s.length.toString() + "")
                if (etEmail.getText().toString().equals(email) && etNoHp.getText().toString().equals(noHp)) {
                    btnSimpan.setBackground(ContextCompat.getDrawable(this@EditUserAccount, R.drawable.corner_btn_gray))
                    btnSimpan.setEnabled(false)
                } else {
                    btnSimpan.setBackground(ContextCompat.getDrawable(this@EditUserAccount, R.drawable.corner_btn_primary))
                    btnSimpan.setEnabled(true)
                }

            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        btnSimpan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The checks run in order and stop at the first hit: empty name, then empty email,
                // then empty phone, each with its own toast. All of them run before any comparison
                // with the stored values.
                if (etNamaDriver.getText().toString().equals("")) {
                    Toast.makeText(applicationContext, "Mohon Masukkan Nama Lengkap Anda!!", Toast.LENGTH_SHORT).show()
                } else if (etEmail.getText().toString().equals("")) {
                    Toast.makeText(applicationContext, "Mohon Masukkan Email Anda!!", Toast.LENGTH_SHORT).show()
                } else if (etNoHp.getText().toString().equals("")) {
                    Toast.makeText(applicationContext, "Mohon Masukkan No Hp!!", Toast.LENGTH_SHORT).show()
                } else if (!(etEmail.getText().toString() == email)) {
                        // Changed email or phone has to be verified first
                        val intent = Intent(this@EditUserAccount, VerifEditAkunAuth::class.java)
                        // The extras carry the driver id and the edited values. no_hp_tambah joins
                        // the country label and the phone with no separator, so a label "+1" and a
                        // phone "555" give "+1555".
                        intent.putExtra("id_driver",idDriver)
                        intent.putExtra("nama_driver",etNamaDriver.getText().toString())
                        intent.putExtra("email",etEmail.getText().toString())
                        intent.putExtra("no_hp",etNoHp.getText().toString())
                        intent.putExtra("no_hp_tambah", tvKdNegara!!.getText().toString() +  etNoHp.getText().toString())
                        startActivity(intent)
                } else if (!(etNoHp.getText().toString() == noHp)) {
                        val intent = Intent(this@EditUserAccount, VerifEditAkunAuth::class.java)
                        intent.putExtra("id_driver",idDriver)
                        intent.putExtra("nama_driver",etNamaDriver.getText().toString())
                        intent.putExtra("email",etEmail.getText().toString())
                        intent.putExtra("no_hp",etNoHp.getText().toString())
                        intent.putExtra("no_hp_tambah", tvKdNegara!!.getText().toString() + etNoHp.getText().toString())
                        startActivity(intent)
                } else if (etNoHp.getText().toString() == noHp) {

                    // Both values match the stored ones here, so the update is sent without
                    // verification after showing a saving message.
                    if (etNoHp.getText().toString() == noHp) {
                        progressDialog!!.setMessage("Menyimpan ...")
                        // The isShowing guard avoids calling show again while the dialog is
                        // already visible.
                        if (!progressDialog!!.isShowing) {
                            progressDialog!!.show()
                        }

                    // The result of the request is handled by the response and error listeners,
                    // which are built with this activity.
                    val uploadDataRequest : EditAccountRequest = EditAccountRequest(this@EditUserAccount, 1, "https://api.backend.example/api_driver_bike/api/edit_akun",
                            EditAccountResponseListener(this@EditUserAccount),EditAccountErrorListener(this@EditUserAccount))
                    // If getInstance returns null, the ?. call does nothing and no request is
                    // queued.
                    VolleyQueueHolder.getInstance(this@EditUserAccount)?.addToRequestQueue(uploadDataRequest)

                    } else {
                        val intent = Intent(this@EditUserAccount, VerifEditAkunAuth::class.java)
                        intent.putExtra("id_driver",idDriver)
                        intent.putExtra("nama_driver",etNamaDriver.getText().toString())
                        intent.putExtra("email",etEmail.getText().toString())
                        intent.putExtra("no_hp",etNoHp.getText().toString())
                        intent.putExtra("no_hp_tambah", tvKdNegara!!.getText().toString() + etNoHp.getText().toString())
                        startActivity(intent)
                    }
                    } else
                {

                    val intent = Intent(this@EditUserAccount, VerifEditAkunAuth::class.java)
                    intent.putExtra("id_driver",idDriver)
                    intent.putExtra("nama_driver",etNamaDriver.getText().toString())
                    intent.putExtra("email",etEmail.getText().toString())
                    intent.putExtra("no_hp",etNoHp.getText().toString())
                    intent.putExtra("no_hp_tambah", tvKdNegara!!.getText().toString() + etNoHp.getText().toString())
                    startActivity(intent)

                }
            }
        })



    }

    /**
     * Dismisses only when visible, so extra calls have no effect. It throws if onCreate has not
     * yet created the dialog.
     */
    fun hideProgressDialog() {
        if (progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Shows a non-cancelable alert whose single "Tutup" button has an empty handler. Pressing it
     * closes the dialog and does nothing else.
     */
    fun showAlertDialog(message: String) {
        AlertDialog.Builder(this).setMessage(message).setCancelable(false)
            .setPositiveButton("Tutup", DialogInterface.OnClickListener { _, _ -> }).show()
    }

    /**
     * These return the live EditText views, so callers read the current text. They throw before
     * onCreate because the fields are lateinit.
     */
    fun getDriverNameInput(): EditText = etNamaDriver
    fun getEmailInput(): EditText = etEmail
    fun getPhoneInput(): EditText = etNoHp

    companion object {
        @JvmStatic fun hideProgressDialog(account: EditUserAccount) = account.hideProgressDialog()
        @JvmStatic fun showAlertDialog(account: EditUserAccount, message: String) = account.showAlertDialog(message)
    }

}
