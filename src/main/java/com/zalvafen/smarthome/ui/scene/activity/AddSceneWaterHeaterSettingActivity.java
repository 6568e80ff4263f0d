/*
 * Collects one water-heater task for a scene and hands it back to the page that opened it. The
 * device chosen earlier arrives in the "device" extra and is copied into a new `DevicesBean`
 * marked as not from the web. The on/off radio group and the temperature seek bar keep the current
 * choices in `powerCodesBean` and `codesBean`. Save turns these into the bean's operation codes
 * and a summary line, then returns the bean with result 10010 to the caller, which `toPage` starts
 * with request 1010.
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

public class AddSceneWaterHeaterSettingActivity extends BaseActivity {
    private AddSceneWaterHeaterSettingActivity mContext;
    private View ll1;
    private SeekBar seekBar;
    private TextView tempValueText;

    private RadioGroup rgMain;
    private KeyRadioGroupV1 rgChild;
    private TextView topResult;
    private TextView btn_right;

    /**
     * Power choice, set by the radio group; save stays hidden until it has been assigned.
     */
    private OperCodesBean powerCodesBean;
    /**
     * Temperature choice; null whenever the heater is set to off.
     */
    private OperCodesBean codesBean;
    private AddSceneNewListBean.DataBean deviceBean;
    private AddSceneParams.ParamBean.DevicesBean data;


    private List<RadioItemBean> mRadioItemBeanList = new ArrayList<>();

    @Override
    protected void initViews() {
        mContext = this;
        deviceBean = (AddSceneNewListBean.DataBean) getIntent().getSerializableExtra("device");
        initView();
        initTitle();
        data = new AddSceneParams.ParamBean.DevicesBean();
        data.setFromWeb(false);
        data.setMac(deviceBean.getMac());
        data.setName(deviceBean.getName());
        data.setDeviceType(deviceBean.getDeviceType());
        data.setDeviceIcon(deviceBean.getDeviceIcon());
    }

    /**
     * Decodes a drawable resource, scales it to exactly dw × dh pixels and wraps it. A bitmap with
     * no density is given the display's density, so the drawable is not rescaled again when drawn.
     */
    public BitmapDrawable getNewDrawable(Activity activity, int orgin, int dw, int dh) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), orgin);
        Bitmap mBitmap = Bitmap.createScaledBitmap(bitmap, dw, dh, true);
        BitmapDrawable bd = new BitmapDrawable(mBitmap);
        if (bd.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            bd.setTargetDensity(activity.getResources().getDisplayMetrics());
        }
        return bd;
    }

    private void initView() {
        ll1 = findViewById(R.id.ll1);
        ll1.setVisibility(View.GONE);
        rgMain = (RadioGroup) findViewById(R.id.rgMain);
        rgChild = (KeyRadioGroupV1) findViewById(R.id.rgChild);
        topResult = (TextView) findViewById(R.id.topResult);
        topResult.setVisibility(View.GONE);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tempValueText = (TextView) findViewById(R.id.tempValue);
        tempValueText.setText("35℃");

        // The seek bar thumb is drawn at a fixed 60dp square regardless of the image's own size.
        BitmapDrawable bd = getNewDrawable(mContext, R.drawable.seekbar_button_w, getResources().getDimensionPixelSize(R.dimen.distance_60dp), getResources().getDimensionPixelSize(R.dimen.distance_60dp));
        seekBar.setThumb(bd);
        // Progress 0–40 is shown as 35–75℃; for example, progress 10 gives 45℃.
        seekBar.setMax(40);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int value = 35 + i;
                codesBean = new OperCodesBean("OP000103", value + "", "温度");
                tempValueText.setText(value + "℃");


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                // Save appears on the first choice, and each of the two handled buttons assigns
                // `powerCodesBean` before it can be pressed.
                topResult.setVisibility(View.GONE);
                if (btn_right.getVisibility() != View.VISIBLE) {
                    btn_right.setVisibility(View.VISIBLE);
                }
                switch (id) {
                    case R.id.rbMain1:
                        ll1.setVisibility(View.VISIBLE);
                        powerCodesBean = new OperCodesBean("OP000102", "打开", "");
                        // `setProgress(0)` does not call the listener when progress is already 0,
                        // so the 35℃ code is also set directly here.
                        seekBar.setProgress(0);
                        codesBean = new OperCodesBean("OP000103", 35 + "", "温度");
                        break;
                    case R.id.rbMain2:
                        ll1.setVisibility(View.GONE);
                        // Turning the heater off removes any temperature from the task.
                        codesBean = null;
                        powerCodesBean = new OperCodesBean("OP000101", "关闭", "");

                        break;
                }
            }
        });

        // `setCompoundDrawables` draws nothing without bounds, so each radio icon is given a
        // square bound of 15dp.
        int padding = getResources().getDimensionPixelSize(R.dimen.distance_15dp);
        RadioButton rbMain1 = (RadioButton) findViewById(R.id.rbMain1);
        RadioButton rbMain2 = (RadioButton) findViewById(R.id.rbMain2);
        RadioItemBean mbean1 = new RadioItemBean(R.drawable.rb_device_modle_setting_main_1, rbMain1, padding);
        RadioItemBean mbean2 = new RadioItemBean(R.drawable.rb_device_modle_setting_main_2, rbMain2, padding);

        mRadioItemBeanList.clear();
        mRadioItemBeanList.add(mbean1);
        mRadioItemBeanList.add(mbean2);

        for (int i = 0; i < mRadioItemBeanList.size(); i++) {

            RadioItemBean radioItemBean = mRadioItemBeanList.get(i);
            Drawable drawable = getResources().getDrawable(radioItemBean.getImRid());
            drawable.setBounds(0, 0, radioItemBean.getBound(), radioItemBean.getBound());
            radioItemBean.getRb().setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView titleTv = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        titleTv.setText("添加执行任务");
        btn_right.setVisibility(View.GONE);
        btn_right.setText("保存");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_device_waterherater;
    }

    @Override
    protected void clickEvents() {
        RxView.clicks(btn_right).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setData();
            }
        });
    }

    /**
     * Codes are ordered temperature first (when on), then power. The summary is the power value,
     * two spaces, then "key:value℃ " when a temperature is set. For example, on at progress 10
     * gives codes [OP000103 "45", OP000102] and the summary ends with ":45℃ ".
     */
    private void setData() {
        List<OperCodesBean> codes = new ArrayList<OperCodesBean>();
        StringBuffer buffer = new StringBuffer();
        buffer.append(powerCodesBean.getOperValue() + "  ");
        if (codesBean != null) {

            codes.add(codesBean);
        }

        if (powerCodesBean != null) {
            codes.add(powerCodesBean);
        }

        if (codesBean != null) {
            buffer.append(codesBean.getKeyName() + ":" + codesBean.getOperValue() + "℃ ");
        }
        data.setOperCodes(codes);
        data.setDeviceDetails(buffer.toString());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        setResult(10010, intent);
        finish();
    }


    /**
     * Opens this page for a result with request code 1010, passing the chosen device under the
     * "device" extra that `initViews` reads.
     */
    public static void toPage(Activity mContext, AddSceneNewListBean.DataBean bean) {
        Intent intent1 = new Intent(mContext, AddSceneWaterHeaterSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", bean);
        intent1.putExtras(bundle);
        mContext.startActivityForResult(intent1, 1010);
    }
}
