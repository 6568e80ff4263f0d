/*
 * Shows the screen for a failed device add: it inflates the unlink layout and sets up a toolbar
 * with fixed title text and a hidden right-hand edit button. The back arrow calls
 * ActivityCollector.BackToPage(1) instead of finishing only this activity, and the screen
 * registers no other click handlers.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.base.BaseActivity;

public class AddDeviceErrorPageActivity extends BaseActivity {
    private AddDeviceErrorPageActivity mContext;
    private TextView btn_right;

    @Override
    protected void initViews() {
        mContext = this;
        initTitle();
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("暂无连接");
        btn_right.setText(getString(R.string.edit));
        btn_right.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This listener replaces the action bar's default up handling, so the arrow enabled above
        // runs BackToPage rather than a plain finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.BackToPage(1);
            }
        });
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.unlink;
    }
}
