/*
 * Plain activity that only sets the activity_test layout when it is created and has no other
 * behavior.
 */
package com.zalvafen.smarthome.ui.sdn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalvafen.smarthome.R;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
