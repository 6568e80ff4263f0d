/*
 * Shows the installed version name beside the latest version and its release notes, which
 * AppVersionUtil looks up. initViews writes the current version at once, then calls
 * AppVersionUtil.CheckAppVersion with mHandler. The answer returns as a message with what 1
 * carrying a VersionBean, and the handler writes it into the remote version and content views.
 * Tapping the next view runs the same check again through the same handler.
 */
package com.zalvafen.smarthome.ui.main.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBeanVersion;
import com.zalvafen.smarthome.utils.AppVersionUtil;

import rx.functions.Action1;

/**
 * 版本更新
 */

public class AppVersionActivity extends BaseActivity {
    /**
     * btn_right is only hidden in initTitle; the other three views are filled by initViews and
     * mHandler.
     */
    private TextView btn_right, contentText,remot_verText, current_verText;
    private View next;
    private AppVersionActivity mContext;

    @Override
    protected void initViews() {
        mContext = this;
        initTitle();
        contentText = (TextView) findViewById(R.id.content);
        // The "--" placeholder stays until a what 1 message arrives; no other path replaces it.
        contentText.setText("--");
        remot_verText=(TextView) findViewById(R.id.remot_verText);
        current_verText = (TextView) findViewById(R.id.current_verText);
        next = findViewById(R.id.next);
        current_verText.setText(getVersion());
        AppVersionUtil.CheckAppVersion(mContext, mHandler);
    }

    private void initTitle() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        title.setText("版本更新");
        btn_right.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * 描述：获取当前版本的版本号.
     */
    public String getVersion() {

        try {
            // Reads the versionName of the app's own package with flags 0; any exception falls
            // through to an empty string, so setText still gets a non-null value.
            String appVersionName = "当前版本 "
                    + this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
            return appVersionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }



    @Override
    public int getLayoutId() {

        return R.layout.activity_app_updgrade;
    }


    @Override
    protected void clickEvents() {
        baseCliked(next, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AppVersionUtil.CheckAppVersion(mContext, mHandler);
            }
        });
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The default dispatch, which runs handleMessage, happens first; the version handling
            // below then runs for every message.
            super.dispatchMessage(msg);
            // Only what 1 is handled, and obj must then be a VersionBean or the cast throws; other
            // codes leave both texts unchanged.
            if (msg.what == 1) {
                BaseBeanVersion.VersionBean result = (BaseBeanVersion.VersionBean) msg.obj;
                remot_verText.setText("最新版本：" + result.getDispalyVersion());
                contentText.setText(result.getIntroduce());

            }

        }
    };
}
