/*
 * Waiting screen shown while a newly added device comes online. toThisPage stores the device bean
 * under "bean". initViews reads it, puts its name in the title, starts the frame animation and
 * calls checkDeviceOnline. That method asks DeviceManager whether the device is online and handles
 * the reply on the main looper. On 1 it clears the first-binding flag in this device's bind record
 * and opens the device page through Tab1PageUtil, then closes. On 0 it checks again after 10
 * seconds, repeating until the device answers online or the activity is finishing or destroyed.
 */
package com.zalvafen.smarthome.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.pluginlibrary.bean.BindRecordBean;
import com.talbetec.pluginlibrary.utils.BindRecordDao;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;

/**
 * 设备初始化页面
 */

public class DeviceInitPage extends BaseActivity {


    private DeviceNewBean.DataBean device;



    @Override
    public int getLayoutId() {
        return R.layout.init_page;
    }

    @Override
    protected void initViews() {
        // The bean must be read before initTitle, which puts device.getName() in the toolbar
        // title.
        device = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("bean");
        initTitle();
        // The image's drawable must be an AnimationDrawable or this cast throws; start() runs its
        // frames while the page waits.
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) this.findViewById(R.id.image)).getDrawable();
        animation.start();
        device = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("bean");
        checkDeviceOnline();

    }
    private void checkDeviceOnline(){
        // Stops the retry chain: each delayed retry calls back into this method, so a closed page
        // ends the loop here.
        if (mContext.isFinishing() || mContext.isDestroyed()){
            return;
        }
        DeviceManager.getInstance(device, mContext).isOnline(mContext, device, new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The shared loading dialog is dismissed on every reply, whatever the code.
                shapeLoadingDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        // Looks up the record by device MAC and the current user's id; null means
                        // no record is stored, so there is no flag to clear.
                        BindRecordBean bean = BindRecordDao.getDevice(device.getMac()
                                ,CommandConstant.user.getUserId());
                        if (bean!=null) {
                            bean.setFirstBinded(0);//清除首次绑定标记
                            BindRecordDao.updateBindRecordBean(bean);
                        }
                        Tab1PageUtil.toMachine(device, mContext);
                        finish();
                        break;
                    case 0:
                        // new Handler() uses the current thread's looper, which is the main looper
                        // here because this code runs inside a Handler built on getMainLooper().
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkDeviceOnline();
                            }
                        }, 10000);//10s后重试
                        break;
                    // Any other code schedules no retry, so the page stays on the animation.
                    default:
                        break;


                }

            }
        });
    }

    @Override
    protected void clickEvents() {

    }


    private void initTitle() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        TextView rightTitle = (TextView) findViewById(R.id.right_title);
        // Appending "" means a null name shows as the text "null" instead of passing null.
        title.setText(device.getName()+"");
        rightTitle.setText("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }
    /**
     * The "bean" key must match what initViews reads.
     */
    public static void toThisPage(Context context, DeviceNewBean.DataBean bean){
        Intent intent = new Intent(context,DeviceInitPage.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
