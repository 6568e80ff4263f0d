/*
 * Lets the user set the power state, mode and target temperature of one air-conditioning device
 * inside a scene, then either hands the edited device back to the caller or saves it on the server
 * first. toPage starts the screen for a result with the device and an isLocal flag. initViews
 * copies the device's identity into a fresh DevicesBean, builds the radio items and listeners, and
 * preselects the device's saved codes. The listeners keep three shared fields (powerCodes,
 * modleCodes, tempCodes). The save click turns them into the code list and a details text, then
 * either returns result 10012 directly or calls updateSceneDeviceOper, which returns 10011 on
 * success.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.RadioItemBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.scene.bean.AddSceneParams.ParamBean.DevicesBean;
import com.zalvafen.smarthome.ui.scene.bean.OperCodesBean;
import com.zalvafen.smarthome.ui.scene.bean.Param;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.KeyRadioGroupV1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UpdateSceneDeviceAirConditionActivity extends BaseActivity {

    private TextView btn_right;
    private TextView topResult;
    private RadioGroup rgMain;
    private KeyRadioGroupV1 rgChild;
    /**
     * The order matters: the five mode buttons sit at indices 0 to 4 and the two power buttons at
     * 5 and 6. The rgChild listener indexes the list by position, and the icon loop treats the
     * last two entries differently.
     */
    private List<RadioItemBean> mRadioItemBeanList = new ArrayList<>();
    private View ll1;
    private TextView tempValueText;
    private SeekBar seekBar;
    private UpdateSceneDeviceAirConditionActivity mContext;
    /**
     * The device as passed in through the intent. It is only read, to copy identity fields and to
     * preselect its saved operation codes.
     */
    private DevicesBean deviceBean;
    private boolean isLocal;
    /**
     * The copy that is filled and returned. Only identity fields are copied, so its operation
     * codes and details come solely from the current selection at save time.
     */
    private DevicesBean data;

    /**
     * Each stays null until the matching control sets it. powerCodes is read without a null check
     * on save; the save button stays hidden until rgMain's listener runs, which is also where
     * powerCodes is first assigned.
     */
    private OperCodesBean modleCodes, powerCodes, tempCodes;
    private boolean isEdit;

    @Override
    protected void initViews() {
        mContext = this;
        deviceBean = (DevicesBean) getIntent().getSerializableExtra("device");

        isLocal = getIntent().getBooleanExtra("isLocal", false);


        data = new DevicesBean();
        {
            data.setFromWeb(false);
            data.setMac(deviceBean.getMac());
            data.setName(deviceBean.getName());
            data.setScDevId(deviceBean.getScDevId());
            data.setDeviceType(deviceBean.getDeviceType());
            data.setDeviceIcon(deviceBean.getDeviceIcon());
        }
        // Order is needed here: setStatus can check a power button, which fires rgMain's listener,
        // and that listener touches btn_right, which initTitle assigns. setStatus also needs the
        // radio list and seekBar built by initView.
        initView();
        initTitle();
        setStatus();
    }

    /**
     * Replays the device's saved codes onto the controls. A matching radio is checked so that its
     * group listener fills the state fields. A temperature value has its ℃ stripped and becomes
     * slider progress, defaulting to 16 when empty. For example, "24℃" gives 24 and progress 7 *
     * (24 - 16) = 56, which the slider listener maps back to 56 / 7 + 16 = 24.
     */
    private void setStatus() {
        for (OperCodesBean bean : deviceBean.getOperCodes()) {
            for (RadioItemBean bean2 : mRadioItemBeanList) {
                if (TextUtils.equals(bean.getOperCode(), bean2.getOperCodesBean().getOperCode())) {
                    bean2.getRb().setChecked(true);
                }
            }
            if (TextUtils.equals("OP000003", bean.getOperCode())) {
                int value = 16;
                if (bean.getOperValue() != null && !TextUtils.equals(bean.getOperValue(), "")) {
                    value = Integer.parseInt(bean.getOperValue().replaceAll("℃", ""));
                }
                // This fires onProgressChanged only if the progress actually changes. For 16℃ the
                // progress stays 0 and tempCodes is left unset here, until the power-on branch
                // fills it.
                seekBar.setProgress(7 * (value - 16));
            }
        }
    }

    /**
     * Decodes the resource, scales it to exactly w by h pixels and wraps it. When the scaled
     * bitmap carries no density, it is given the display's density so it is not rescaled again
     * when drawn.
     */
    public BitmapDrawable getNewDrawable(Activity activity, int drawableId, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
        Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, w, h, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmapScale);
        if (bitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            bitmapDrawable.setTargetDensity(activity.getResources().getDisplayMetrics());// 这里是根据资源文件的 drawable-hdpi/mdpi/ldpi 自动选择
        }
        return bitmapDrawable;
    }

    private void initView() {


        // w sizes the mode icons and w15 sizes the power icons; each RadioItemBean keeps its size
        // as its bound.
        int w = getResources().getDimensionPixelSize(R.dimen.distance_45dp);
        int w15 = getResources().getDimensionPixelSize(R.dimen.distance_15dp);
        ll1 = findViewById(R.id.ll1);
        // The mode and temperature panel stays hidden until the device is switched on.
        ll1.setVisibility(View.GONE);
        rgMain = findViewById(R.id.rgMain);
        rgChild = findViewById(R.id.rgChild);
        topResult = findViewById(R.id.topResult);
        topResult.setVisibility(View.GONE);
        seekBar = findViewById(R.id.seekBar);
        tempValueText = findViewById(R.id.tempValue);

        Drawable drawable = getNewDrawable(mContext, R.drawable.seekbar_button_w, getResources().getDimensionPixelSize(R.dimen.distance_60dp), getResources().getDimensionPixelSize(R.dimen.distance_60dp));

        seekBar.setThumb(drawable);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every 7 progress steps equal one degree, and integer division drops the
                // remainder. For example, progress 20 gives 20 / 7 = 2, so 18℃.
                int value = progress / 7 + 16;
                tempCodes = new OperCodesBean("OP000003", "" + value, "温度");
                tempValueText.setText("" + value + "℃");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        RadioButton rbMain1 = findViewById(R.id.rbMain1);
        RadioButton rbMain2 = findViewById(R.id.rbMain2);

        RadioButton rb1 = findViewById(R.id.modle_rb1);
        RadioButton rb2 = findViewById(R.id.modle_rb2);
        RadioButton rb3 = findViewById(R.id.modle_rb3);
        RadioButton rb4 = findViewById(R.id.modle_rb4);
        RadioButton rb5 = findViewById(R.id.modle_rb5);
        // Each item pairs an icon, its button, the icon size and the operation code that choosing
        // the button stands for.
        RadioItemBean item1 = new RadioItemBean(R.drawable.rb_device_modle_setting_cool, rb1, w, new OperCodesBean("OP000022", "制冷", "模式"));
        RadioItemBean item2 = new RadioItemBean(R.drawable.rb_device_modle_setting_warm, rb2, w, new OperCodesBean("OP000024", "制暖", "模式"));
        RadioItemBean item3 = new RadioItemBean(R.drawable.rb_device_modle_setting_dray, rb3, w, new OperCodesBean("OP000023", "抽湿", "模式"));
        RadioItemBean item4 = new RadioItemBean(R.drawable.rb_device_modle_setting_wind, rb4, w, new OperCodesBean("OP000025", "送风", "模式"));
        RadioItemBean item5 = new RadioItemBean(R.drawable.rb_device_modle_setting_auto, rb5, w, new OperCodesBean("OP000021", "自动", "模式"));
        RadioItemBean item6 = new RadioItemBean(R.drawable.rb_device_modle_setting_main_1, rbMain1, w15, new OperCodesBean("OP000001", "on", "开关"));
        RadioItemBean item7 = new RadioItemBean(R.drawable.rb_device_modle_setting_main_2, rbMain2, w15, new OperCodesBean("OP000002", "off", "开关"));

        // Clearing keeps the list at exactly seven entries, so the index-based lookups stay valid
        // if initView runs again.
        mRadioItemBeanList.clear();
        mRadioItemBeanList.add(item1);
        mRadioItemBeanList.add(item2);
        mRadioItemBeanList.add(item3);
        mRadioItemBeanList.add(item4);
        mRadioItemBeanList.add(item5);
        mRadioItemBeanList.add(item6);
        mRadioItemBeanList.add(item7);

        for (int i = 0; i < mRadioItemBeanList.size(); i++) {
            RadioItemBean bean = mRadioItemBeanList.get(i);
            Drawable drawable2 = getResources().getDrawable(bean.getImRid());
            drawable2.setBounds(0, 0, bean.getBound(), bean.getBound());//必须设置图片大小，否则不显示
            // The first five (mode) buttons get their icon above the text; the last two (power)
            // buttons get it on the left.
            if (i < mRadioItemBeanList.size() - 2) {
                bean.getRb().setCompoundDrawables(null, drawable2, null, null);
            } else {
                bean.getRb().setCompoundDrawables(drawable2, null, null, null);
            }
        }

        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any power choice makes the selection savable, so the save button is shown here.
                topResult.setVisibility(View.GONE);
                if (btn_right.getVisibility() != View.VISIBLE) {
                    btn_right.setVisibility(View.VISIBLE);
                }
                switch (checkedId) {
                    case R.id.rbMain1:
                        ll1.setVisibility(View.VISIBLE);
                        powerCodes = new OperCodesBean("OP000001", "打开", "");

                        // Switching on with no mode or temperature selected defaults to the first
                        // mode and to progress 0, which is 16℃. Both codes are set here as well,
                        // since a button or slider already in place fires no listener.
                        if (modleCodes == null) {
                            rb1.setChecked(true);
                            modleCodes = mRadioItemBeanList.get(0).getOperCodesBean();
                        }
                        if (tempCodes == null) {
                            seekBar.setProgress(0);
                            tempCodes = new OperCodesBean("OP000003", "16", "温度");
                            tempValueText.setText("16℃");
                        }
                        break;
                    case R.id.rbMain2:
                        // Switching off drops mode and temperature, so a save then sends only the
                        // power code and a details text with no mode or temperature part.
                        ll1.setVisibility(View.GONE);
                        tempCodes = null;
                        modleCodes = null;
                        powerCodes = new OperCodesBean("OP000002", "关闭", "状态");

                        break;

                }
            }
        });


        rgChild.setOnCheckedChangeListener(new KeyRadioGroupV1.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(KeyRadioGroupV1 group, @IdRes int checkedId) {
                // Ids not listed leave position at -1, so modleCodes keeps its last value. Each
                // position matches that button's index in mRadioItemBeanList.
                int position = -1;
                switch (checkedId) {
                    case R.id.modle_rb1:
                        position = 0;
                        break;
                    case R.id.modle_rb2:
                        position = 1;
                        break;
                    case R.id.modle_rb3:
                        position = 2;
                        break;
                    case R.id.modle_rb4:
                        position = 3;
                        break;
                    case R.id.modle_rb5:
                        position = 4;
                        break;
                }
                if (position != -1) {
                    RadioItemBean bean = mRadioItemBeanList.get(position);
                    modleCodes = bean.getOperCodesBean();
                }
            }
        });
    }

    /**
     * Sets up the toolbar with a back arrow. The save button starts hidden and only appears once a
     * power option is picked.
     */
    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = ((TextView) findViewById(R.id.toolbar_title));
        btn_right = (TextView) findViewById(R.id.right_title);
        title.setText("添加执行任务");
        btn_right.setVisibility(View.GONE);
        btn_right.setText("保存");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 返回按钮显示
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    @Override
    protected void clickEvents() {
        // throttleFirst drops any further clicks within 500 ms of an accepted one, so a quick
        // double tap cannot send the same update twice.
        RxView.clicks(btn_right).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void click) {
                        // Codes go in the order power, mode, temperature, and the details text
                        // follows the same order. For example, power on, cooling and 24 give "打开
                        // 模式:制冷  温度:24℃ ".
                        String deviceDetails = powerCodes.getOperValue() + " ";
                        List<OperCodesBean> codesBeans = new ArrayList<>();
                        codesBeans.add(powerCodes);
                        if (modleCodes != null) {
                            deviceDetails += modleCodes.getKeyName() + ":" + modleCodes.getOperValue() + "  ";
                            codesBeans.add(modleCodes);
                        }
                        if (tempCodes != null) {
                            deviceDetails += tempCodes.getKeyName() + ":" + tempCodes.getOperValue() + "℃ ";
                            codesBeans.add(tempCodes);
                        }
                        data.setDeviceDetails(deviceDetails);
                        data.setOperCodes(codesBeans);
                        // For a scene still being built locally, the edited device is returned
                        // with result 10012 and no request is made.
                        if (isLocal) {
                            Intent mIntent = new Intent();
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("data", data);
                            mIntent.putExtras(mBundle);
                            setResult(10012, mIntent);
                            finish();
                        } else {
                            updateSceneDeviceOper();
                        }

                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_device_airconditiron;
    }


    private void updateSceneDeviceOper() {
        // The loading dialog is dismissed in onFailure and onFinish.
        shapeLoadingDialog.show();
        Param param = new Param();
        Param.ParamBean bean = new Param.ParamBean();
        bean.setMac(data.getMac());
        bean.setOperCodes(data.getOperCodes());
        // The user id comes from the global CommandConstant.user, so a user must already be set
        // when saving.
        bean.setUserId(CommandConstant.user.getUserId() + "");
        bean.setScDevId(data.getScDevId());
        bean.setDeviceDetails(data.getDeviceDetails());
        param.setParam(bean);
        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .updateSceneDeviceOper(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        // Only retCode "000000" counts as success; it returns the edited device
                        // with result 10011. Any other code shows the server's message and keeps
                        // the screen open for another try.
                        if (TextUtils.equals(response.getRetCode(), "000000")) {
                            Intent mIntent = new Intent();
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("data", data);
                            mIntent.putExtras(mBundle);
                            setResult(10011, mIntent);
                            finish();
                        } else {
                            DialogUtil.showSingleConfirmDialog("" + response.getRetMsg(), mContext);
                        }
                    }


                    @Override
                    public void onFailure(String message) {
                        shapeLoadingDialog.dismiss();

                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                });
        addSubscribe(subscription);
    }

    /**
     * Starts the screen with request code 1010. The caller tells the outcomes apart by result
     * 10012 (local edit) or 10011 (saved on the server), each carrying the device under "data".
     */
    public static void toPage(Activity activity, DevicesBean deviceDate, boolean isLocal) {
        Intent mIntent = new Intent(activity, UpdateSceneDeviceAirConditionActivity.class);
        mIntent.putExtra("isLocal", isLocal);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("device", deviceDate);
        mIntent.putExtras(mBundle);
        activity.startActivityForResult(mIntent, 1010);
    }
}
