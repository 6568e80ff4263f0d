package com.zalvafen.smarthome.ui.main.activity;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;

import rx.functions.Action1;

/**
 * First-launch guide. Its start button leads to the login page, which marks the guide as seen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public boolean ifNeedCheckOnOff() {
        return false;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void clickEvents() {
        baseCliked(findViewById(R.id.btn_start), new Action1() {
            @Override
            public void call(Object o) {
                toPage(GuideActivity.this, LoginActivity.class);
                finish();
            }
        });
    }
}
