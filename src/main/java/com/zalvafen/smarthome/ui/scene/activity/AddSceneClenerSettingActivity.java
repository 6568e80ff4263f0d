/*
 * Lets the user build one scene task for a cleaning device: a power on/off choice and, when power
 * is on, a working mode and a fan level, each kept as an OperCodesBean. initViews reads the
 * "device" extra, copies its identity into a new DevicesBean, then wires the radio groups and the
 * toolbar. The radio listeners keep powerCodes, modleCodes and windModleCode current. The Save
 * button only appears after a power choice, and it calls setData, which packs the chosen codes and
 * a summary text into the DevicesBean and returns it to the caller with result code 10010. toPage
 * is the entry point and starts the screen for a result with request code 1010.
 */
package com.zalvafen.smarthome.ui.scene.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.RadioItemBean;
import com.zalvafen.smarthome.ui.scene.bean.AddSceneNewListBean;
import com.zalvafen.smarthome.ui.scene.bean.AddSceneParams;
import com.zalvafen.smarthome.ui.scene.bean.OperCodesBean;
import com.zalvafen.smarthome.widget.KeyRadioGroupV1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 增加扫地机任务设置
 */

public class AddSceneClenerSettingActivity extends BaseActivity {

    private AddSceneClenerSettingActivity mContext;

    private RadioGroup rgMain;
    private KeyRadioGroupV1 rgChild, rgChild2;
    private View ll1;
    private TextView topResult, btn_right;
    /**
     * Set by the listeners on rgMain, rgChild and rgChild2 in that order of meaning. A null mode
     * or fan code means that code is left out of the result. powerCodes is non-null whenever Save
     * can be clicked.
     */
    private OperCodesBean powerCodes, modleCodes, windModleCode;
    /**
     * deviceBean is the device passed in. data is the outgoing bean: its identity is filled in
     * initViews and its codes and details in setData.
     */
    private AddSceneNewListBean.DataBean deviceBean;
    private AddSceneParams.ParamBean.DevicesBean data;
    private boolean isEdit = false;
    /**
     * Order matters. Indexes 0-3 are the modes, 4-6 the fan levels and 7-8 the two power buttons.
     * The child listeners look items up by these indexes, and the icon loop treats the last two
     * items differently.
     */
    private List<RadioItemBean> mRadioItemBeanList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_device_cleaner;
    }

    @Override
    protected void initViews() {
        mContext = this;
        // Expects the extra that toPage stores under "device". Without it deviceBean is null and
        // the following getMac call throws.
        deviceBean = (AddSceneNewListBean.DataBean) getIntent().getSerializableExtra("device");
        data = new AddSceneParams.ParamBean.DevicesBean();
        data.setFromWeb(false);
        data.setMac(deviceBean.getMac());
        data.setName(deviceBean.getName());
        data.setDeviceType(deviceBean.getDeviceType());
        data.setDeviceIcon(deviceBean.getDeviceIcon());
        // initView registers listeners that use btn_right, which is only assigned in initTitle.
        // This works because those listeners run on later user clicks, after both calls have
        // finished.
        initView();
        initTitle();
    }

    private void initView() {
        // The larger size is used for the mode and fan icons, and the smaller one for the two
        // power buttons.
        int seekBarRbSize = getResources().getDimensionPixelSize(R.dimen.distance_45dp);
        int rbChildSize = getResources().getDimensionPixelSize(R.dimen.distance_15dp);
        ll1 = findViewById(R.id.ll1);
        // The mode and fan section stays hidden until power on is chosen.
        ll1.setVisibility(View.GONE);
        rgMain = (RadioGroup) findViewById(R.id.rgMain);
        rgChild = (KeyRadioGroupV1) findViewById(R.id.rgChild1);
        rgChild2 = (KeyRadioGroupV1) findViewById(R.id.rgChild2);
        topResult = (TextView) findViewById(R.id.topResult);
        topResult.setVisibility(View.GONE);

        RadioButton rbMain1 = (RadioButton) findViewById(R.id.rbMain1);
        RadioButton rbMain2 = (RadioButton) findViewById(R.id.rbMain2);

        RadioButton rb1 = (RadioButton) findViewById(R.id.modle_rb1);
        RadioButton rb2 = (RadioButton) findViewById(R.id.modle_rb2);
        RadioButton rb3 = (RadioButton) findViewById(R.id.modle_rb3);
        RadioButton rb4 = (RadioButton) findViewById(R.id.modle_rb4);
        RadioButton rb5 = (RadioButton) findViewById(R.id.modle_rb5);
        RadioButton rb6 = (RadioButton) findViewById(R.id.modle_rb6);
        RadioButton rb7 = (RadioButton) findViewById(R.id.modle_rb7);
        // rb7 still takes up its layout space and keeps list index 6, but it cannot be picked, so
        // the stop fan code is never chosen from the screen.
        rb7.setVisibility(View.INVISIBLE);

        //工作模式
        RadioItemBean item1 = new RadioItemBean(R.drawable.rb_device_modle_clener_auto, rb1, seekBarRbSize
                , new OperCodesBean("OP000298", "随机模式", "模式"));
        RadioItemBean item2 = new RadioItemBean(R.drawable.rb_device_modle_clener_yb, rb2, seekBarRbSize
                , new OperCodesBean("OP000299", "沿边模式", "模式"));
        RadioItemBean item3 = new RadioItemBean(R.drawable.rb_device_modle_clener_lx, rb3, seekBarRbSize
                , new OperCodesBean("OP000300", "螺旋模式", "模式"));
        RadioItemBean item4 = new RadioItemBean(R.drawable.rb_device_modle_clener_gh, rb4, seekBarRbSize
                , new OperCodesBean("OP000301", "规划模式", "模式"));

        //风量
        RadioItemBean item5 = new RadioItemBean(R.drawable.rb_device_modle_setting_wind, rb5, seekBarRbSize
                , new OperCodesBean("OP000209", "正常风量", "风量"));
        RadioItemBean item6 = new RadioItemBean(R.drawable.rb_device_modle_clener_force, rb6, seekBarRbSize
                , new OperCodesBean("OP000210", "强力风量", "风量"));
        RadioItemBean item7 = new RadioItemBean(R.drawable.rb_device_modle_clener_start, rb7, seekBarRbSize
                , new OperCodesBean("OP000211", "停止", "风量"));

        // Power buttons carry only an icon and no operation code. Their codes are created in the
        // rgMain listener instead.
        RadioItemBean item8 = new RadioItemBean(R.drawable.rb_device_modle_setting_main_1, rbMain1, rbChildSize);
        RadioItemBean item9 = new RadioItemBean(R.drawable.rb_device_modle_setting_main_2, rbMain2, rbChildSize);

        mRadioItemBeanList.clear();
        mRadioItemBeanList.add(item1);
        mRadioItemBeanList.add(item2);
        mRadioItemBeanList.add(item3);
        mRadioItemBeanList.add(item4);
        mRadioItemBeanList.add(item5);
        mRadioItemBeanList.add(item6);
        mRadioItemBeanList.add(item7);
        mRadioItemBeanList.add(item8);
        mRadioItemBeanList.add(item9);
        // With 9 items, i = 0..6 get the icon on top and i = 7..8 get it on the left. Any new item
        // must be inserted before the two power items to keep this split.
        for (int i = 0; i < mRadioItemBeanList.size(); i++) {
            RadioItemBean item = mRadioItemBeanList.get(i);
            Drawable drawable = getResources().getDrawable(item.getImRid());
            // setCompoundDrawables draws with the drawable's own bounds, so without this line the
            // icon would have zero size.
            drawable.setBounds(0, 0, item.getBound(), item.getBound());
            if (i < mRadioItemBeanList.size() - 2) {
                item.getRb().setCompoundDrawables(null, drawable, null, null);
            } else {
                item.getRb().setCompoundDrawables(drawable, null, null, null);
            }
        }


        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any power choice reveals Save, and Save stays visible from then on.
                topResult.setVisibility(View.GONE);
                btn_right.setVisibility(View.VISIBLE);
                switch (checkedId) {
                    case R.id.rbMain1:
                        ll1.setVisibility(View.VISIBLE);
                        powerCodes = new OperCodesBean("OP000295", "打开", "");
                        // Turning on preselects random mode and normal fan so a saved task has
                        // defaults. The matching codes are stored here as well, since an already
                        // checked button fires no change event.
                        rb1.setChecked(true);
                        rb5.setChecked(true);
                        modleCodes = mRadioItemBeanList.get(0).getOperCodesBean();
                        windModleCode = mRadioItemBeanList.get(4).getOperCodesBean();
                        break;
                    case R.id.rbMain2:
                        ll1.setVisibility(View.GONE);
                        // Power off drops the mode and fan codes, so setData then sends only the
                        // power code, for example "关闭  ".
                        windModleCode = null;
                        modleCodes = null;
                        powerCodes = new OperCodesBean("OP000296", "关闭", "状态");
                        break;
                }
            }
        });

        rgChild.setOnCheckedChangeListener(new KeyRadioGroupV1.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(KeyRadioGroupV1 group, @IdRes int checkedId) {
                // Stays -1 for an id not listed here, so the previous mode is kept.
                int code = -1;
                switch (checkedId) {
                    case R.id.modle_rb1:
                        code = 0;
                        break;
                    case R.id.modle_rb2:
                        code = 1;
                        break;
                    case R.id.modle_rb3:
                        code = 2;
                        break;
                    case R.id.modle_rb4:
                        code = 3;
                        break;
                }
                // Example: checking modle_rb3 gives code 2, which selects item3's spiral-mode
                // code.
                if (code != -1)
                    modleCodes = mRadioItemBeanList.get(code).getOperCodesBean();
            }
        });
        rgChild2.setOnCheckedChangeListener(new KeyRadioGroupV1.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(KeyRadioGroupV1 group, @IdRes int checkedId) {
                // Indexes 4-6 line up with item5..item7 in mRadioItemBeanList.
                int code = -1;
                switch (checkedId) {
                    case R.id.modle_rb5:
                        code = 4;
                        break;
                    case R.id.modle_rb6:
                        code = 5;
                        break;
                    case R.id.modle_rb7:
                        code = 6;
                        break;
                }
                if (code != -1)
                    windModleCode = mRadioItemBeanList.get(code).getOperCodesBean();
            }
        });
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // Assigned here and used by the rgMain listener and by clickEvents.
        btn_right = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("添加执行任务");
        // Hidden at start so Save cannot run before powerCodes is set, because setData reads
        // powerCodes without a null check.
        btn_right.setVisibility(View.GONE);
        btn_right.setText("保存");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void clickEvents() {
        // throttleFirst passes only the first click in each 500 ms window, so a quick double tap
        // does not call setResult and finish twice.
        RxView.clicks(btn_right).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        setData();
                    }
                });
    }

    private void setData() {
        List<OperCodesBean> operCodesBeen = new ArrayList<>();
        // The summary is the power value followed by "key:value" for mode and fan, each part
        // ending in two spaces. Example: "打开  模式:随机模式  风量:正常风量  ".
        String detailText = powerCodes.getOperValue() + "  ";
        operCodesBeen.add(powerCodes);
        if (modleCodes != null) {
            detailText += modleCodes.getKeyName() + ":" + modleCodes.getOperValue() + "  ";
            operCodesBeen.add(modleCodes);
        }
        if (windModleCode != null) {
            operCodesBeen.add(windModleCode);
            detailText += windModleCode.getKeyName() + ":" + windModleCode.getOperValue() + "  ";
        }
        // The list order is always power, then mode if set, then fan if set.
        data.setOperCodes(operCodesBeen);
        data.setDeviceDetails(detailText);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        // The caller identifies this result by code 10010 and reads the bean under the "data" key.
        setResult(10010, intent);
        finish();
    }

    /**
     * Sends the device as a Serializable under "device" and starts for a result with request code
     * 1010, so context must be an Activity that handles onActivityResult.
     */
    public static void toPage(Activity context, AddSceneNewListBean.DataBean device) {
        Intent intent = new Intent(context, AddSceneClenerSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1010);
    }
}
