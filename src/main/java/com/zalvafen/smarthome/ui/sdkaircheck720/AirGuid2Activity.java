/*
 * Setup-guide screen that receives an AddDeviceBean under the "bean" extra and passes it on to
 * ScanToAddActivity. The next button starts greyed out and unclickable. The checkbox updates both
 * the flag that nextStep checks and the button's look and clickability. Pressing next on API 23 or
 * above first asks for camera permission; on older levels it goes straight to nextStep.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.main.activity.ScanToAddActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;

import rx.functions.Action1;

public class AirGuid2Activity extends BaseActivity {


    private AirGuid2Activity mContext;
    private AddDeviceBean bean;
    private CheckBox checkBox;
    /**
     * Mirrors the checkbox state; nextStep moves on to scanning only while it is true.
     */
    private boolean flag;
    private Button next;

    @Override
    protected void initViews() {
        mContext = this;
        initTitle("安装指导");
        next = (Button) findViewById(R.id.next);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        // Starts disabled, so the user has to tick the checkbox before the button responds.
        buttonClickable(false);
    }

    @Override
    protected void clickEvents() {
        baseCliked(next, new Action1() {
            @Override
            public void call(Object o) {
                // SDK_INT above 22 means API 23 or later, where camera access needs a runtime
                // grant. If the grant fails, onFail does nothing and the user stays on this page.
                if (Build.VERSION.SDK_INT > 22) {
                    PermissonUtil.doCameraPermission(new PermissonUtil.CallBack() {
                        @Override
                        public void onSuccess(boolean flag) {
                            nextStep();
                        }

                        @Override
                        public void onFail() {

                        }
                    }, mContext);
                } else {
                    nextStep();
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flag = isChecked;
                buttonClickable(flag);
            }
        });
    }

    /**
     * Checks flag again on top of the button's clickability. When the box is unticked, it shows a
     * one-button confirmation dialog instead of opening the scanner.
     */
    private void nextStep() {
        if (flag)
            ScanToAddActivity.toScanPage(mContext,bean);
        else
            DialogUtil.showSingleConfirmDialog("请您确认已在微信中设置好了自动监测并勾选复选框!", "确定", mContext, null);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_airguid2;
    }

    private void initTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
    }

    /**
     * Puts bean under the "bean" key that initViews reads.
     */
    public static void toThisPage(Activity mContext, AddDeviceBean bean) {
        Intent intent = new Intent(mContext, AirGuid2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    /**
     * Sets clickability together with a matching background drawable and text color, white when
     * enabled and dimmed when disabled.
     */
    private void buttonClickable(boolean flag) {
        next.setClickable(flag);
        if (flag) {
            next.setBackgroundResource(R.drawable.root_discover_buttona);
            next.setTextColor(getResources().getColor(R.color.white));
        } else {
            next.setBackgroundResource(R.drawable.root_discover_buttonb);
            next.setTextColor(getResources().getColor(R.color.black80));
        }
    }
}
