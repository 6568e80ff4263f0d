/*
 * Starts a device configuration task on creation, writes its log lines to Logcat, and finishes the
 * task when the activity is destroyed.
 */
package com.zalvafen.smarthome.widget;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.talvefen.sdk_ext.smartlink.ConfigDeviceCallback;
import com.talvefen.sdk_ext.smartlink.YajingConfigTask;

public class MainActivity extends AppCompatActivity implements ConfigDeviceCallback {

    YajingConfigTask yajingConfigTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is passed both as context and as the ConfigDeviceCallback that receives
        // success, failure and log events.
        yajingConfigTask = new YajingConfigTask(MainActivity.this, this, true);


        // A pending task is started, a running one is finished, and a finished one is replaced by
        // a new instance and started.
        switch (yajingConfigTask.getStatus()) {

            case PENDING:
                yajingConfigTask.execute("ss", "12345678");
                break;
            case RUNNING:
                yajingConfigTask.finish();
                break;
            case FINISHED:
                yajingConfigTask = new YajingConfigTask(MainActivity.this, this, true);
                yajingConfigTask.execute("ss", "12345678");
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The field is always assigned in onCreate, so it is non-null here.
        yajingConfigTask.finish();
    }

    @Override
    public void onConfigSuccess(String did) {
    }

    @Override
    public void onConfigFail() {
    }

    @Override
    public void onConfigLog(String log) {

        Log.e("AAA", "---->" + log);
    }
}
