/*
 * Shows the driver's saved profile on one screen. onCreate reads the values from the default
 * SharedPreferences into fields and fills the text views, then loads the photo with Glide. The
 * edit link opens EditUserAccount. onResume re-reads some of the values when the user returns.
 * Both the back button and the toolbar up arrow return to MainActivity.
 */
package com.dorrotix.driver.bike.K.Activitys

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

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

import androidx.appcompat.app.AppCompatActivity

import com.dorrotix.driver.bike.MainActivity
import com.dorrotix.driver.bike.R

class UserAccount : AppCompatActivity() {
    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities above
     * it are cleared. finish then also removes this screen.
     */
    override fun onBackPressed() {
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

    /**
     * Assigned in onCreate. onResume dereferences it with !!, which relies on the lifecycle
     * running onCreate before onResume.
     */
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
        supportActionBar!!.setTitle("Akun Profil")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Every read below defaults to "", so a missing key shows as empty text rather than null.
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs!!.edit()
        prefs!!.getString("id_driver", "")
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
        val options: RequestOptions = RequestOptions().placeholder(R.drawable.avatar).error(R.drawable.avatar).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
        Glide.with(this).load(imageUrl).apply(options.dontAnimate()).into(imageView)

        // The edit screen opens without finishing this one, so coming back runs onResume.
        editView.setOnClickListener {
            val intent = Intent(this@UserAccount, EditUserAccount::class.java)
            startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Handles the toolbar up arrow the same way as onBackPressed. The call still falls through
        // to super and returns its result.
        if (id == android.R.id.home) {
            val intent = Intent(this@UserAccount, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only name, phone and email are re-read here. Brand, color, plate and the photo keep their
     * onCreate values until the activity is recreated.
     */
    override fun onResume() {
        super.onResume()
        nameView.text = prefs!!.getString("nama", "")
        phoneView.text = prefs!!.getString("no_hp", "")
        emailView.text = prefs!!.getString("email", "")
    }
}
