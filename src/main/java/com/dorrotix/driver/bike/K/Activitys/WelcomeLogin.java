/*
 * Shows the first screen of the login flow, whose single button replaces this screen with
 * LoginAuth. LoginAuth sends the user back here on back or up.
 */
package com.dorrotix.driver.bike.K.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrotix.driver.bike.R;

public final class WelcomeLogin extends AppCompatActivity {

    public Button btnLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_login);
        View view = this.findViewById(R.id.btn_login);
        this.btnLogin = (Button) view;
        Button button = this.btnLogin;

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(WelcomeLogin.this, LoginAuth.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Finishing first takes this screen off the back stack, so the user cannot return
                // to it with back. LoginAuth instead recreates it explicitly.
                WelcomeLogin.this.finish();
                WelcomeLogin.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
