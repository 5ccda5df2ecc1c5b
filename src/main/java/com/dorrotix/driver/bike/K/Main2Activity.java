/*
 * Displays the activity_main2 layout and does nothing else; it holds no state and handles no
 * input.
 */
package com.dorrotix.driver.bike.K;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrotix.driver.bike.R;

public final class Main2Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }
}
