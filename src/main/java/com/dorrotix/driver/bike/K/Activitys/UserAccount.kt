package com.dorrotix.driver.bike.K.Activitys

import a.c.a.c_2
import a.c.a.h_2
import a.c.a.i
import a.c.a.m.m.j
import a.c.a.q.d_2

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import c.b.k.k
import c.b.k.u

import com.dorrotix.driver.bike.MainActivity
import com.dorrotix.driver.bike.R

class UserAccount : k() {
    override fun onBackPressed() {
        // Going back reopens MainActivity instead of popping the stack; CLEAR_TOP drops the
        // activities above an existing MainActivity rather than stacking a new copy, and finish()
        // removes this screen.
        val intent = Intent(this@UserAccount, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
    lateinit var imageView: ImageView
    lateinit var nameView: TextView
    lateinit var phoneView: TextView
    lateinit var emailView: TextView
    lateinit var brandView: TextView
    lateinit var brandNameView: TextView
    lateinit var colorView: TextView
    lateinit var plateView: TextView
    lateinit var editView: TextView

    var prefs: SharedPreferences? = null
    var name: String? = null
    var phone: String? = null
    var email: String? = null
    var brand: String? = null
    var brandName: String? = null
    var color: String? = null
    var plateNumber: String? = null
    var imageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_account)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.a("Akun Profil")
        supportActionBar!!.c(true)
        // onResume reads prefs and the views with no null checks; that holds because onCreate
        // always runs first and sets them all.
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs!!.edit()
        prefs!!.getString("id_driver", "")
        // Keys that are missing come back as an empty string, so those fields show blank.
        name = prefs!!.getString("nama", "")
        imageUrl = prefs!!.getString("img_driver", "")
        phone = prefs!!.getString("no_hp", "")
        email = prefs!!.getString("email", "")
        brand = prefs!!.getString("merk", "")
        brandName = prefs!!.getString("nama_merk", "")
        color = prefs!!.getString("warna", "")
        plateNumber = prefs!!.getString("plat_number", "")

        imageView = findViewById(R.id.img_driver)
        nameView = findViewById(R.id.tv_nama_driver)
        phoneView = findViewById(R.id.tv_no_hp)
        emailView = findViewById(R.id.tv_email)
        brandView = findViewById(R.id.tv_merk)
        brandNameView = findViewById(R.id.tv_nama_merk)
        colorView = findViewById(R.id.tv_warna)
        plateView = findViewById(R.id.tv_plat_number)
        editView = findViewById(R.id.tv_edit)

        nameView.text = name
        phoneView.text = phone
        emailView.text = email
        brandView.text = brand
        brandNameView.text = brandName
        colorView.text = color
        plateView.text = plateNumber

        // Load the driver photo, falling back to the avatar drawable
        u.a(this as Any,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).")
        val requestManager: i = c_2.b(this).h.a(this)
        val requestBuilder = h_2(requestManager.a_5, requestManager, Drawable::class.java, requestManager.b)
        requestBuilder.j_3 = imageUrl
        requestBuilder.l = true
        val options: d_2 = d_2().b(R.drawable.avatar).a(R.drawable.avatar).a(j.a_5).a(true)
        requestBuilder.a(options.a(a.c.a.m.o.f.i.b_3, true))
        requestBuilder.a(imageView)

        // This screen is not finished, so onResume runs again when the user comes back.
        editView.setOnClickListener {
            val intent = Intent(this@UserAccount, EditUserAccount::class.java)
            startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar home button behaves the same as back. The call to super still runs, and its
        // result is returned.
        if (id == android.R.id.home) {
            val intent = Intent(this@UserAccount, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only name, phone and email are re-read, so changes saved to those keys show on return.
     * Brand, colour, plate and photo keep the values read in onCreate.
     */
    override fun onResume() {
        super.onResume()
        nameView.text = prefs!!.getString("nama", "")
        phoneView.text = prefs!!.getString("no_hp", "")
        emailView.text = prefs!!.getString("email", "")
    }
}
