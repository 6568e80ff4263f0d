/*
 * Lets the user build one scene task for a device with a power switch, five working modes and a
 * temperature slider, and returns it as a DevicesBean. initViews copies the identity of the
 * "device" extra into the outgoing bean, then initView sets up the slider and radio groups and
 * initTitle sets up the toolbar and a Save button that starts hidden. The listeners keep
 * powerCodes, modleCodes and tempCodes current: choosing power on fills all three with defaults,
 * and choosing power off clears mode and temperature. Save calls setData, which builds the code
 * list and summary text and finishes with result code 10010. toPage starts the screen for a result
 * with request code 1010.
 */
package com.zalvafen.smarthome.ui.scene.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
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

public class AddSceneDeviceSettingActivity extends BaseActivity {

    private AddSceneDeviceSettingActivity mContext;

    private RadioGroup rgMain;
    private KeyRadioGroupV1 rgChild;
    private View ll1;
    private TextView topResult, btn_right, tempValueText;
    /**
     * Only non-null codes are sent. powerCodes is set before Save becomes visible, while mode and
     * temperature are null whenever power off is selected.
     */
    private OperCodesBean powerCodes, modleCodes, tempCodes;
    private AddSceneNewListBean.DataBean deviceBean;
    private AddSceneParams.ParamBean.DevicesBean data;
    private SeekBar seekBar;
    private boolean isEdit = false;
    /**
     * Indexes 0-4 hold the five modes and 5-6 the power buttons. rgChild resolves modes by these
     * indexes.
     */
    private List<RadioItemBean> mRadioItemBeanList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_device_airconditiron;
    }

    @Override
    protected void initViews() {
        mContext = this;
        // Without the "device" extra that toPage puts in, deviceBean is null and the next getMac
        // call throws.
        deviceBean = (AddSceneNewListBean.DataBean) getIntent().getSerializableExtra("device");
        data = new AddSceneParams.ParamBean.DevicesBean();
        data.setFromWeb(false);
        data.setMac(deviceBean.getMac());
        data.setName(deviceBean.getName());
        data.setDeviceType(deviceBean.getDeviceType());
        data.setDeviceIcon(deviceBean.getDeviceIcon());
        // The listeners set up in initView use btn_right, which initTitle assigns next. They only
        // fire on later clicks, so the field is set by then.
        initView();
        initTitle();
    }

    /**
     * Decodes the resource at full size, scales it to exactly newWidth by newHeight with
     * filtering, and wraps the result in a drawable. The caller uses it for the 60dp-square seek
     * bar thumb.
     */
    public BitmapDrawable getNewDrawable(Activity activity, int resId, int newWidth, int newHeight) {
        Bitmap oldbmp = BitmapFactory.decodeResource(activity.getResources(), resId);
        // The scaled copy ignores aspect ratio, so a non-square source is stretched.
        Bitmap newbmp = Bitmap.createScaledBitmap(oldbmp, newWidth, newHeight, true);
        BitmapDrawable drawable = new BitmapDrawable(newbmp);
        // 未设置密度时按屏幕密度显示
        if (drawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            drawable.setTargetDensity(activity.getResources().getDisplayMetrics());
        }
        return drawable;
    }

    private void initView() {
        int seekBarRbSize = getResources().getDimensionPixelSize(R.dimen.distance_45dp);
        int rbChildSize = getResources().getDimensionPixelSize(R.dimen.distance_15dp);
        ll1 = findViewById(R.id.ll1);
        ll1.setVisibility(View.GONE);
        rgMain = (RadioGroup) findViewById(R.id.rgMain);
        rgChild = (KeyRadioGroupV1) findViewById(R.id.rgChild);
        topResult = (TextView) findViewById(R.id.topResult);
        topResult.setVisibility(View.GONE);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tempValueText = (TextView) findViewById(R.id.tempValue);
        // mContext has to be set before this call, which initViews does first.
        Drawable drawableSeek = getNewDrawable(mContext, R.drawable.seekbar_button_w,
                getResources().getDimensionPixelSize(R.dimen.distance_60dp), getResources().getDimensionPixelSize(R.dimen.distance_60dp));
        seekBar.setThumb(drawableSeek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division gives 1 °C per 7 progress steps. For example, progress 0 to 6
                // gives 16, progress 20 gives 18, and progress 98 gives 30.
                int temp = 16 + progress / 7;
                // This is rebuilt on every progress change. Turning power on also sets it for
                // progress 0.
                tempCodes = new OperCodesBean("OP000003", "" + temp, "温度");
                tempValueText.setText(temp + "℃");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        RadioButton rbMain1 = (RadioButton) findViewById(R.id.rbMain1);
        RadioButton rbMain2 = (RadioButton) findViewById(R.id.rbMain2);

        RadioButton rb1 = (RadioButton) findViewById(R.id.modle_rb1);
        RadioButton rb2 = (RadioButton) findViewById(R.id.modle_rb2);
        RadioButton rb3 = (RadioButton) findViewById(R.id.modle_rb3);
        RadioButton rb4 = (RadioButton) findViewById(R.id.modle_rb4);
        RadioButton rb5 = (RadioButton) findViewById(R.id.modle_rb5);

        // Each mode item pairs a radio button with its icon and the operation code that setData
        // sends.
        RadioItemBean item1 = new RadioItemBean(R.drawable.rb_device_modle_setting_cool, rb1, seekBarRbSize
                , new OperCodesBean("OP000022", "制冷", "模式"));
        RadioItemBean item2 = new RadioItemBean(R.drawable.rb_device_modle_setting_warm, rb2, seekBarRbSize
                , new OperCodesBean("OP000024", "制暖", "模式"));
        RadioItemBean item3 = new RadioItemBean(R.drawable.rb_device_modle_setting_dray, rb3, seekBarRbSize
                , new OperCodesBean("OP000023", "抽湿", "模式"));
        RadioItemBean item4 = new RadioItemBean(R.drawable.rb_device_modle_setting_wind, rb4, seekBarRbSize
                , new OperCodesBean("OP000025", "送风", "模式"));
        RadioItemBean item5 = new RadioItemBean(R.drawable.rb_device_modle_setting_auto, rb5, seekBarRbSize
                , new OperCodesBean("OP000021", "自动", "模式"));
        RadioItemBean item6 = new RadioItemBean(R.drawable.rb_device_modle_setting_main_1, rbMain1, rbChildSize);
        RadioItemBean item7 = new RadioItemBean(R.drawable.rb_device_modle_setting_main_2, rbMain2, rbChildSize);

        mRadioItemBeanList.clear();
        mRadioItemBeanList.add(item1);
        mRadioItemBeanList.add(item2);
        mRadioItemBeanList.add(item3);
        mRadioItemBeanList.add(item4);
        mRadioItemBeanList.add(item5);
        mRadioItemBeanList.add(item6);
        mRadioItemBeanList.add(item7);
        // With 7 items, i = 0..4 get a top icon and i = 5..6 a left icon. The power items have to
        // stay last in the list.
        for (int i = 0; i < mRadioItemBeanList.size(); i++) {
            RadioItemBean item = mRadioItemBeanList.get(i);
            Drawable drawable = getResources().getDrawable(item.getImRid());
            // The bounds are needed because setCompoundDrawables uses them as given.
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
                topResult.setVisibility(View.GONE);
                // Save becomes visible on the first power choice and is not hidden again.
                if (btn_right.getVisibility() != View.VISIBLE)
                    btn_right.setVisibility(View.VISIBLE);
                switch (checkedId) {
                    case R.id.rbMain1:
                        ll1.setVisibility(View.VISIBLE);
                        powerCodes = new OperCodesBean("OP000001", "打开", "");
                        // Power on defaults the mode to cooling. modleCodes is assigned directly
                        // as well, so it holds the right value even if rb1 was already checked and
                        // no change event fires.
                        rb1.setChecked(true);
                        modleCodes = mRadioItemBeanList.get(0).getOperCodesBean();
                        // Returns the slider to its lowest step. The next two lines set the code
                        // and label for 16 directly, matching what onProgressChanged would produce
                        // for progress 0.
                        seekBar.setProgress(0);
                        tempCodes = new OperCodesBean("OP000003", "" + 16, "温度");
                        tempValueText.setText(16 + "℃");
                        break;
                    case R.id.rbMain2:
                        ll1.setVisibility(View.GONE);
                        // Clearing these makes setData send only the power code, so the summary
                        // becomes just "关闭  ".
                        tempCodes = null;
                        modleCodes = null;
                        powerCodes = new OperCodesBean("OP000002", "关闭", "");
                        break;
                }
            }
        });

        rgChild.setOnCheckedChangeListener(new KeyRadioGroupV1.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(KeyRadioGroupV1 group, @IdRes int checkedId) {
                // Stays -1 for an unknown id, in which case the previous mode is kept.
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
                    case R.id.modle_rb5:
                        code = 4;
                        break;
                }
                // Example: modle_rb5 gives code 4, which selects item5's auto-mode code.
                if (code != -1)
                    modleCodes = mRadioItemBeanList.get(code).getOperCodesBean();
            }
        });
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("添加执行任务");
        // Hidden until a power choice is made, so setData never runs with a null powerCodes.
        btn_right.setVisibility(View.GONE);
        btn_right.setText("保存");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void clickEvents() {
        // Only the first click within each 500 ms passes through, which prevents a double
        // setResult and finish.
        RxView.clicks(btn_right).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        setData();
                    }
                });
    }

    private void setData() {
        // Example for power on, cooling and 18: "打开  模式:制冷  温度:18℃ ". Unlike the mode part, the
        // temperature part ends with a degree sign and a single space.
        String detailText = powerCodes.getOperValue() + "  ";
        List<OperCodesBean> operCodesBeen = new ArrayList<>();
        operCodesBeen.add(powerCodes);
        if (modleCodes != null) {
            detailText += modleCodes.getKeyName() + ":" + modleCodes.getOperValue() + "  ";
            operCodesBeen.add(modleCodes);
        }
        if (tempCodes != null) {
            detailText += tempCodes.getKeyName() + ":" + tempCodes.getOperValue() + "℃ ";
            operCodesBeen.add(tempCodes);
        }
        data.setDeviceDetails(detailText);
        // The list holds power first, then mode and temperature when they are set.
        data.setOperCodes(operCodesBeen);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        // The caller matches result code 10010 and reads the bean under the "data" key.
        setResult(10010, intent);
        finish();
    }

    /**
     * Passes the device under "device" and uses request code 1010, so the calling Activity
     * receives the bean in onActivityResult.
     */
    public static void toPage(Activity context, AddSceneNewListBean.DataBean deviceBean) {
        Intent intent = new Intent(context, AddSceneDeviceSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", deviceBean);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1010);
    }
}
