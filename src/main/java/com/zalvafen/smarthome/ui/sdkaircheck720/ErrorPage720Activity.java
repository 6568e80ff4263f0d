/*
 * Shows a failure message, passed in as the errorText extra, under a fixed title; the toolbar has
 * a back arrow and its right-hand button is hidden.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;

public class ErrorPage720Activity extends BaseActivity {
    private ErrorPage720Activity mContext;
    private TextView btn_right;
    private TextView guidText;

    @Override
    protected void initViews()
    {
        mContext = this;
        initTitle();
        guidText = (TextView) findViewById(R.id.guidText);
        // getStringExtra returns null when the extra is absent, and the guide text is then left
        // empty.
        guidText.setText(getIntent().getStringExtra("errorText"));
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.unlink_720;
    }

    @Override
    protected void clickEvents()
    {
    }


    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        title.setText("暂无连接");
        btn_right.setText(getString(R.string.edit));
        btn_right.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    /**
     * clazz is the activity class to start, and callers here pass ErrorPage720Activity.class so
     * that initViews finds errorText. This method does not finish the caller.
     */
    public static void toThisPage(Activity con, Class clazz, String erroInfo) {
        Intent intent = new Intent(con, clazz);
        intent.putExtra("errorText", erroInfo);
        con.startActivity(intent);
    }

}
