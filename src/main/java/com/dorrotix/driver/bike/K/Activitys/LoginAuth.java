/*
 * Shows the phone-number login screen and submits it to the login endpoint through a shared Volley
 * queue. Tapping the button swaps it for a progress bar and queues a LoginRequest. That request is
 * built with this activity and handed response and error listeners that also receive this
 * activity. The public driver and token fields are left for other code to fill or read. On
 * creation the screen also builds a random string and fetches the Firebase instance token in the
 * background. Both the back button and the toolbar's up arrow return to WelcomeLogin.
 */
package com.dorrotix.driver.bike.K.Activitys;

import app.driver.callbacks.LoginErrorListener;
import app.driver.callbacks.LoginRequest;
import app.driver.callbacks.LoginResponseListener;
import app.driver.network.VolleyQueueHolder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dorrotix.driver.bike.MainActivity;
import com.dorrotix.driver.bike.R;

public final class LoginAuth extends AppCompatActivity {

    /**
     * The tag uses MainActivity's simple name, so log lines from here appear under "MainActivity".
     */
    public static final String TAG = MainActivity.class.getSimpleName();
    public EditText etPhoneNumber;
    public TextView tvCountryCode;
    public TextView tvServerMessage;
    public Button btnLogin;
    public ProgressBar progressBar;

    public String driverId;
    public String email;
    public String name;
    public String phoneNumber;
    public String driverImage;
    public String plateNumber;
    public String brand;
    public String brandName;
    public String color;
    public String balance;
    public String apiKeyUser;
    public String serverMessage;
    public boolean available;
    public boolean driverActive;
    public boolean workActive;
    public boolean autobid;
    public String randomString;
    public String fcmToken;
    public SharedPreferences prefs;

    /**
     * These accessors expose the views to other classes; the text watcher below also uses
     * getTvServerMessage.
     */
    public final EditText getEtPhoneNumber() {
        return this.etPhoneNumber;
    }

    public final TextView getTvServerMessage() {
        return this.tvServerMessage;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, WelcomeLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_auth);
        setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        ActionBar toolbar = this.getSupportActionBar();
        // The bar was set just above, so a null here fails fast instead of failing later on the
        // title call.
        if (toolbar == null) {
            throw new NullPointerException();
        }

        toolbar.setTitle("Login");
        ActionBar toolbar2 = this.getSupportActionBar();
        if (toolbar2 == null) {
            throw new NullPointerException();
        }

        toolbar2.setDisplayHomeAsUpEnabled(true);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preferences = this.prefs;
        if (preferences == null) {
            throw new NullPointerException();
        }

        preferences.edit();
        // A new value is made on each creation of the activity, from length 50 and the given
        // character set.
        this.randomString = NumberHelper.randomString(50, "1abc2defg34hijkl9mn8op67qr0stu5vwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", "");
        // The token arrives asynchronously, so fcmToken stays null until success. A login tapped
        // before then finds no token yet. Passing the activity scopes the listener so it is
        // removed when the activity stops.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                LoginAuth.this.fcmToken = instanceIdResult.getToken();
            }
        });
        View view = this.findViewById(R.id.btn_login);
        this.btnLogin = (Button) view;
        this.tvCountryCode = (TextView) this.findViewById(R.id.tv_kd_negara);
        view = this.findViewById(R.id.tv_pesan_server);
        this.tvServerMessage = (TextView) view;
        view = this.findViewById(R.id.et_no_hp);
        this.etPhoneNumber = (EditText) view;
        view = this.findViewById(R.id.progressBar);
        this.progressBar = (ProgressBar) view;

        // The server message stays hidden until something makes it visible again; editing the
        // number hides it once more.
        this.tvServerMessage.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.etPhoneNumber.setHint("No.Hp(08xxxxxxxxxx)");

        this.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Hiding the button while the request is in flight keeps it from being submitted
                // twice. Nothing in this method shows the button again.
                LoginAuth.this.progressBar.setVisibility(View.VISIBLE);
                LoginAuth.this.btnLogin.setVisibility(View.GONE);
                // The 1 matches Volley's POST method constant.
                LoginRequest request = new LoginRequest(LoginAuth.this, 1,
                        "https://apiline.ride-co.example/api_ride_driver_bike/api/cek_login",
                        new LoginResponseListener<>(LoginAuth.this), new LoginErrorListener(LoginAuth.this));
                VolleyQueueHolder queueHolder = VolleyQueueHolder.Companion.getInstance(LoginAuth.this);
                if (queueHolder != null) {
                    queueHolder.addToRequestQueue(request);
                }
            }
        });

        this.etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the number hides an earlier server message, so stale errors do not
                // linger while the user corrects input.
                Log.d("LOGER", "" + String.valueOf(s.length()));
                LoginAuth.this.getTvServerMessage().setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is the value of android.R.id.home, the toolbar's up arrow. It gets the same
        // handling as the back button.
        if (item.getItemId() == 16908332) {
            Intent intent = new Intent(this, WelcomeLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finish();
        }

        // The super call still runs for the up arrow, after the activity has already been asked to
        // finish.
        return super.onOptionsItemSelected(item);
    }
}
