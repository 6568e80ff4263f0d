/*
 * Settings screen that shows the current user's nickname and round avatar, links to two sub-pages
 * and offers logout. initViews looks up the toolbar and rows, clickEvents binds throttled handlers
 * to those rows, and onResume redraws the user data from CommandConstant.user each time the screen
 * comes back to the front.
 */
package com.zalvafen.smarthome.ui.main.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.ui.main.login.LoginManager;
import com.zalvafen.smarthome.ui.userCenter.activity.ResetNikeNameActivity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class UserCenterActivity extends BaseActivity {
    private ImageView userIcon;
    private TextView userName;
    private UserCenterActivity mContext;
    private Toolbar toolbar;

    private View view1;
    private View view2;
    private View view3;
    private View logout;
    private TextView toolbarTitle;

    @Override
    protected void initViews() {
        mContext = this;
        initTitle();
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        logout = findViewById(R.id.bt_logOut);
        userIcon = (ImageView) findViewById(R.id.userIcon);
        userName = (TextView) findViewById(R.id.userName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initViews makes a nickname or avatar changed on another
        // screen show up when the user returns; defalt_up_photo is the fallback image handed to
        // the loader.
        userName.setText(CommandConstant.user.getNickName());
        mContext.loadRoundUserIcon(mContext, userIcon, CommandConstant.user.getHeadPicpath(), R.mipmap.defalt_up_photo);
    }

    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        // setSupportActionBar has to run before getSupportActionBar so that the action bar
        // returned is this toolbar's; the built-in title is then hidden and toolbar_title carries
        // the text instead.
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("设置");
        findViewById(R.id.right_title).setVisibility(View.GONE);
    }

    @Override
    protected void clickEvents() {
        // throttleFirst lets the first click through and drops further clicks for the next 500 ms,
        // so a double tap opens a page once; the rows used here are the ones assigned in
        // initViews, which must already have run.
        RxView.clicks(view1).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                SingleActivity.toThisPage(mContext);
            }
        });
        RxView.clicks(view2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent it = new Intent(mContext, ResetNikeNameActivity.class);
                startActivity(it);
            }
        });
        RxView.clicks(view3).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {//选项无内容
            }
        });
        RxView.clicks(logout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                try {
                    // LoginManager is fetched without a view; if logout throws, the user is still
                    // sent back to the login screen through ActivityCollector.
                    LoginManager.getInstance(mContext, null).logout();
                } catch (Exception e) {
                    ActivityCollector.BackToLoginActivity(mContext);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_usercenter;
    }

}
