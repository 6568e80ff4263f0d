package com.zalvafen.smarthome.ui.smokeSensor.activity;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.utils.AppUtil;

import rx.functions.Action1;

/**
 * 推送设置: whether the app's notifications, which carry the sensor's alarms, are on; tapping the
 * row opens the system's notification settings for the app.
 */
public class MessagePushSetActivity extends BaseActivity {

    private TextView tvPushStatus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_push_set;
    }

    @Override
    protected void initViews() {
        setNavLeftBackAndTitle("推送设置");
        tvPushStatus = (TextView) findViewById(R.id.tv_push_status);
    }

    @Override
    protected void clickEvents() {
        baseCliked(findViewById(R.id.re_status), new Action1() {
            @Override
            public void call(Object o) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so a change made in the settings shows at once.
        tvPushStatus.setText(AppUtil.isNotificationEnabled(this) ? "告警推送：已开启" : "告警推送：未开启");
    }
}
