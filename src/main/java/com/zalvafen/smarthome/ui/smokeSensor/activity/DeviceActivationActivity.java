/*
 * Binds a smoke sensor, identified by the "sn" intent extra, to the current user. The screen
 * collects a name, a region and an optional street from cascading pickers, a detailed address, a
 * location type, alert contacts and alarm thresholds, and sends them all in one bind request.
 * initViews wires the views and starts the location-type, default-threshold and (unless cached
 * under "areaData") region-tree requests without waiting on each other. Their replies arrive on
 * the main thread and fill the shared lists and fields that the pickers, adapters and validation
 * read later. The temperature, humidity and smoke bars feed calculationExponent, which weights
 * them into a read-only exponent bar and string. Activation runs checkNext, then bandDevice, which
 * on success opens the device info page and closes this screen.
 */
package com.zalvafen.smarthome.ui.smokeSensor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.cgs.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.DevicesListBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkgateway.ui.DeviceInfoActivity;
import com.zalvafen.smarthome.ui.smokeSensor.adapter.LocationAdapter;
import com.zalvafen.smarthome.ui.smokeSensor.adapter.ShowContactAdapter;
import com.zalvafen.smarthome.ui.smokeSensor.bean.AreaBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LinkManBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LocationBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.StreetBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.ThresholdBean;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.SPUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 烟感设备激活
 */
public class DeviceActivationActivity extends BaseActivity {
    private static final String TAG = DeviceActivationActivity.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private EditText ed_name, ed_address;
    private TextView war_status, show_status, tv_address, tv_road,mTextOtherName;
    private Button btn_activation, btn_add;
    private RelativeLayout re_add, re_road, re_status;
    private RecyclerView recyclerView;
    private RecyclerView re_contact;
    /**
     * Read from the two text fields only when activation is tapped. An empty name is replaced by
     * the field's hint.
     */
    private String deviceName, address;
    private ShowContactAdapter showContactAdapter;
    /**
     * Sent as warnFlag. It is 0 when the app's notifications are enabled and 1 otherwise, and it
     * is recomputed in every onResume.
     */
    private int warType;
    /**
     * Device serial from the launching intent. It is sent as "mac" in both the default-threshold
     * lookup and the bind request, and forwarded to the contact screen.
     */
    private String sn;
    private CustomDialog customDialog;
    private LocationAdapter adapter;
    /**
     * Region tree behind the three-level picker. initData replaces it wholesale, and the picker's
     * selected positions index straight into it.
     */
    private List<AreaBean> mData = new ArrayList<>();
    /**
     * Three parallel lists for the cascading picker. options1Items[i] is the i-th top-level name,
     * options2Items.get(i) holds its children's names, and options3Items.get(i).get(j) holds the
     * names under child j, so every index path matches a path in mData.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Most specific region code chosen so far. The region picker sets it and a street pick
     * overwrites it. While it is empty, checkNext blocks activation.
     */
    private String cityCode;
    /**
     * Street beans and their names are kept at the same indexes and refilled together after every
     * successful street fetch.
     */
    private List<StreetBean> mStreetList = new ArrayList<StreetBean>();
    /**
     * Location types shown in the grid. The list is filled in place with clear and addAll, so the
     * instance handed to LocationAdapter is the one that changes.
     */
    private List<LocationBean> mLocationData = new ArrayList<>();
    private List<String> streetOp = new ArrayList<>();
    private ImageView mImageEditOtherName;
    private LinearLayout mLllThreshold;
    private SeekBar mSeekBarExponent;
    private TextView mTextSmoke;
    private SeekBar mSeekBarSmoke;
    private TextView mTextHumidity;
    private TextView mTextTemperature;
    private SeekBar mSeekBarTemperature;
    private SeekBar mSeekBarHumidity;
    /**
     * Server defaults and weights. Until this arrives, setThreshold and calculationExponent return
     * without doing anything.
     */
    private ThresholdBean mThresholdBean;
    private TextView mTextExponent;
    /**
     * Custom location name typed in the dialog. checkNext requires it only when posType equals
     * POST_TYPE_OTHER.
     */
    private String mOtherName;
    /**
     * Restore-defaults button. Its background turns gray after defaults are applied and blue once
     * any bar's progress changes.
     */
    private TextView mTextDefaultl;
    private final int POST_TYPE_OTHER = 4;
    /**
     * Selected location type, parsed from LocationBean.code; -1 means none is chosen. Values up to
     * 3 hide the threshold panel and larger values show it.
     */
    private int posType = -1;
    /**
     * Alert contacts. The list starts with the logged-in user and grows with results from
     * NewContactActivity. The whole list is sent as linkMans.
     */
    private List<LinkManBean> mLinkData = new ArrayList<LinkManBean>();
    /**
     * Exponent as sent in fireNum, for example "5.4". It stays null until calculationExponent has
     * run with thresholds loaded.
     */
    private String mExponentStr;
    // 指数
    private float mExponent = 0;
    // 温度阈值 默认的
    private float mTemperature = 0;
    // 湿度阈值 默认的
    private float mHumidity = 0;
    // 烟雾阈值 默认的
    private float mSmoke = 60;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_activation;
    }

    /**
     * Looks up every view and installs both adapters before any request starts. sn is read before
     * getDefaultThreshold because that request sends it, and the bars are bound before a threshold
     * reply can reach setThreshold.
     */
    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("设备激活");
        ed_name = ((EditText) findViewById(R.id.ed_name));
        ed_address = ((EditText) findViewById(R.id.ed_address));
        re_add = (RelativeLayout) findViewById(R.id.re_add);
        re_road = (RelativeLayout) findViewById(R.id.re_road);
        re_status = (RelativeLayout) findViewById(R.id.re_status);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_road = (TextView) findViewById(R.id.tv_road);
        war_status = (TextView) findViewById(R.id.war_status);
        show_status = (TextView) findViewById(R.id.show_status);
        btn_activation = (Button) findViewById(R.id.btn_activation);
        btn_add = (Button) findViewById(R.id.btn_add);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        re_contact = (RecyclerView) findViewById(R.id.re_contact);
        mLllThreshold = (LinearLayout) findViewById(R.id.ll_threshold);
        mTextOtherName = (TextView) findViewById(R.id.text_other_name);
        mImageEditOtherName = (ImageView) findViewById(R.id.image_edit_othername);
        mTextDefaultl = (TextView) findViewById(R.id.tv_default);

        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        re_contact.setLayoutManager(linearManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        showContactAdapter = new ShowContactAdapter();
        // Seeds the contact list with the current user's nickname and login name, so the list
        // starts non-empty.
        mLinkData.add(new LinkManBean(CommandConstant.user.getNickName(), CommandConstant.user.getLoginName()));
        showContactAdapter.setData(mLinkData);
        re_contact.setAdapter(showContactAdapter);
        // Location types are laid out four per row.
        GridLayoutManager gridManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridManager);
        adapter = new LocationAdapter(this, mLocationData);
        recyclerView.setAdapter(adapter);

        initSeekBar();
        sn = getIntent().getStringExtra("sn");

        getLocationData();
        getDefaultThreshold();

        // Uses the cached region tree when it is present. Only an absent or empty cache triggers a
        // network fetch.
        List<AreaBean> getAreaList = (List<AreaBean>) SPUtil.getInstance().getListInfo("areaData");
        if (getAreaList == null || getAreaList.size()== 0) {
            getArea();
        } else {
            initData(getAreaList);
        }

    }

    /**
     * Binds all four bars to one shared listener that dispatches by view id.
     */
    private void initSeekBar() {
        mTextExponent = (TextView) findViewById(R.id.text_exponent);
        mSeekBarExponent = (SeekBar) findViewById(R.id.seekbar_exponent);

        mTextTemperature = (TextView) findViewById(R.id.text_temperature);
        mSeekBarTemperature = (SeekBar) findViewById(R.id.seekbar_temperature);

        mTextHumidity = (TextView) findViewById(R.id.text_humidity);
        mSeekBarHumidity = (SeekBar) findViewById(R.id.seekbar_humidity);

        mTextSmoke = (TextView) findViewById(R.id.text_smoke);
        mSeekBarSmoke = (SeekBar) findViewById(R.id.seekbar_smoke);


        mSeekBarExponent.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mSeekBarTemperature.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mSeekBarHumidity.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mSeekBarSmoke.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        // 指数只做展示，不可拖动
        mSeekBarExponent.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes every touch, so the exponent bar never moves from user
            // input. Only calculationExponent sets its progress.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Turns progress into threshold values. Temperature is progress minus 10, so progress 35 gives
     * 25.0°. Humidity and smoke take the progress as is.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                // The exponent bar stores no value of its own, but it still reaches the shared
                // tail below.
                case R.id.seekbar_exponent:
                    break;
                case R.id.seekbar_temperature:
                    // -10 到 60
                    mTemperature = progress - 10;
                    mTextTemperature.setText(mTemperature + "°");
                    break;
                case R.id.seekbar_humidity:
                    mHumidity = progress;
                    mTextHumidity.setText(mHumidity + "%");
                    break;
                case R.id.seekbar_smoke:
                    mSmoke = progress;
                    mTextSmoke.setText(String.valueOf(mSmoke));
                    break;
            }

            // Any progress change turns the restore-defaults button blue, including changes caused
            // by setProgress in setThreshold or calculationExponent. Callers that apply defaults
            // set it back to gray afterwards.
            mTextDefaultl.setBackgroundResource(R.drawable.btn_shape_blue_r3);
            Log.i(TAG, "onProgressChanged: mTemperature - " + mTemperature);
            // Recomputes on every change. calculationExponent sets the exponent bar, which
            // re-enters this listener once; the nested call stops because the progress it sets is
            // already the current value.
            calculationExponent();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Applies the server defaults to the fields, labels and bars. A setProgress that actually
     * changes the progress fires onProgressChanged, which overwrites the field with the bar's
     * integer value. For example, temp "25.5" gives mTemperature 25.5 and progress 35, and the
     * listener then makes it 25.0.
     */
    public void setThreshold() {
        if (mThresholdBean == null) {
            return;
        }
        // Float.parseFloat throws on null or non-numeric text, so each threshold string must be a
        // number.
        mTemperature = Float.parseFloat(mThresholdBean.temp);
        Log.i(TAG, "setThreshold: " + mThresholdBean.temp + " - " + mTemperature);
        mTextTemperature.setText(mTemperature + "°");
        // Adds 10 to match the listener's progress-minus-10 mapping. The cast truncates toward
        // zero, so -3.7 becomes progress 7.
        mSeekBarTemperature.setProgress((int) mTemperature + 10);

        mHumidity = Float.parseFloat(mThresholdBean.demp);
        mTextHumidity.setText(mHumidity + "%");
        mSeekBarHumidity.setProgress((int) mHumidity);

        mSmoke = Float.parseFloat(mThresholdBean.smoke);
        mSmoke = 60;
        mTextSmoke.setText(String.valueOf(mSmoke));
        mSeekBarSmoke.setProgress((int)mSmoke);
        // Recomputes once more so the exponent reflects the final values even when no setProgress
        // changed anything.
        calculationExponent();
    }

    /**
     * 计算指数
     */
    public void calculationExponent() {
        // Without the default thresholds there are no weights to compute with yet.
        if (mThresholdBean == null) {
            return;
        }
        // 计算每个阈值占指数的百分比
        Log.i(TAG, "mTemperature-" + mTemperature);
        // Each input is normalised to 0..1 over its range and scaled by its weight: temperature
        // over -10..60, humidity and smoke over 0..100. With weights 0.3, 0.4 and 0.3 and values
        // of 25°, smoke 60 and humidity 50, the parts are 0.15, 0.24 and 0.15.
        float tempW = (mTemperature + 10) / 70 * mThresholdBean.tempWeight;
        float smokeW = mSmoke / 100 * mThresholdBean.smokeWeight;
        float humW = mHumidity / 100 * mThresholdBean.dempWeight;
        // Scales the sum by 1000 for the bar's integer progress, so 0.54 becomes 540.
        mExponent = (tempW + smokeW + humW) * 1000;
        Log.i(TAG, "tempW-" + tempW + "-" + smokeW + "-" + humW + "-" + mExponent);
        // The value shown and uploaded is mExponent/100 rounded half-up to two places, so 540
        // gives 5.4. doubleValue drops trailing zeros, so a zero result prints as "0.0".
        mExponentStr = "" + new BigDecimal(mExponent/100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        // Only the zero case is widened to "0.00"; other values keep the short form, such as
        // "5.4".
        mTextExponent.setText(TextUtils.equals("0.0", mExponentStr) ? "0.00" : mExponentStr);
        // The cast truncates the fraction, and SeekBar clamps any value past its max.
        mSeekBarExponent.setProgress((int)mExponent);
    }


    /**
     * Rebuilds the three option lists from data. A null or empty tree leaves all three lists
     * empty. A city with no children gets a single "" entry, so the third level keeps one row per
     * city and the indexes stay aligned.
     */
    private void initData(List<AreaBean> data) {
        mData = data;
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        if (mData != null && mData.size() > 0) {
            for (int x = 0; x < mData.size(); x++) {
                String name = mData.get(x).getAreaName();
                options1Items.add(name);
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> areaList = new ArrayList<>();
                // For example, a province with city A (districts a1 and a2) and city B (none)
                // yields cities [A, B] and areaList [[a1, a2], [""]].
                for (int y = 0; y < mData.get(x).getProvince().size(); y++) {
                    cities.add(mData.get(x).getProvince().get(y).getAreaName());
                    ArrayList<String> area = new ArrayList<>();
                    if (mData.get(x).getProvince() != null && mData.get(x).getProvince().size() != 0) {
                        if (mData.get(x).getProvince().get(y).getAreaName() != null && mData.get(x).getProvince().get(y).getCity().size() != 0) {
                            for (int z = 0; z < mData.get(x).getProvince().get(y).getCity().size(); z++) {
                                area.add(mData.get(x).getProvince().get(y).getCity().get(z).getAreaName());
                            }
                        } else {
                            area.add("");
                        }
                    } else {
                        area.add("");
                    }
                    areaList.add(area);
                }
                options2Items.add(cities);
                options3Items.add(areaList);
            }
        }
    }

    @Override
    protected void clickEvents() {
        // Every click source below takes only its first tap in each 500 ms, so a double tap does
        // not open two dialogs or send two bind requests.
        RxView.clicks(findViewById(R.id.image_tips)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Explains the venue-category term in a one-button dialog.
                        DialogUtil.showSingleConfirmDialog("“九小”场所是指小学校或幼儿园、小医院、小商店、小餐饮场所、小旅馆、小歌舞娱乐场所、小网吧、小美容洗浴场所、小生产加工企业的总称。", "确定", DeviceActivationActivity.this, null);
                    }
                });
        RxView.clicks(re_add).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A tap before the region tree has loaded starts a fetch instead of
                        // opening an empty picker. The user has to tap again once the tree
                        // arrives.
                        if (mData != null && mData.size() > 0) {
                            showAddPickerView();
                        } else {
                            getArea();
                        }
                    }
                });

        RxView.clicks(re_road).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // streetOp is filled only after a region pick returns streets. An empty
                        // list therefore means either that no region has been picked or that the
                        // region has no streets, and both cases show the same toast.
                        if (streetOp != null && streetOp.size() > 0) {
                            streetPickerView();
                        } else {
                            Toast.makeText(DeviceActivationActivity.this, "该地区无街道，无需选择", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        RxView.clicks(re_status).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // On API 21 and above this opens the app's notification settings through
                        // the app_package and app_uid extras. On API 19 it opens the app details
                        // page instead.
                        if (Build.VERSION.SDK_INT >= 21) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                            startActivity(intent);
                        } else if (Build.VERSION.SDK_INT == 19) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    }
                });
        RxView.clicks(btn_activation).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        deviceName = ed_name.getText().toString();
                        address = ed_address.getText().toString();
                        // An empty name falls back to the field's hint text.
                        if (deviceName != null && deviceName.equals("")) {
                            deviceName = ed_name.getHint().toString();
                        }
                        // Both fields are read before validation because checkNext checks address.
                        if (checkNext()) {
                            bandDevice(deviceName, address);
                        }
                    }
                });
        RxView.clicks(btn_add).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Passes the existing phone numbers and contacts to the next screen.
                        // Request code 111 is matched in onActivityResult.
                        Intent intent = new Intent(DeviceActivationActivity.this, NewContactActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("sn", sn);
                        if (mLinkData != null && mLinkData.size() > 0) {
                            ArrayList<String> phoneList = new ArrayList<String>();
                            for (LinkManBean manBean : mLinkData) {
                                phoneList.add(manBean.linkManPhone);
                            }
                            intent.putStringArrayListExtra("phoneList", phoneList);
                        }
                        // mLinkData is always the ArrayList created at its declaration, so this
                        // cast holds at runtime.
                        intent.putExtra("linkManList",(Serializable)mLinkData);
                        startActivityForResult(intent, 111);
                    }
                });

        RxView.clicks(mImageEditOtherName).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        initInputAddressNameDialog();
                    }
                });

        RxView.clicks(mTextDefaultl).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // If the defaults have not arrived, setThreshold does nothing but the
                        // button still turns gray. The gray background is set only after
                        // setThreshold returns, because its setProgress calls turn the button blue
                        // through the listener.
                        setThreshold();
                        mTextDefaultl.setBackgroundResource(R.drawable.btn_shape_gray_r3);
                    }
                });

        adapter.setOnChooseListener(new LocationAdapter.OnChooseListener() {
            @Override
            public void OnChoose(int position) {
                // The chosen item's code decides the panel. Codes up to 3 hide the thresholds;
                // higher codes show them and prompt for a name if none is set yet. parseInt throws
                // if the code is not an integer.
                LocationBean locationBean = mLocationData.get(position);
                posType = Integer.parseInt(locationBean.code);
                if (posType <= 3) {
                    mLllThreshold.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(mOtherName)) {
                        initInputAddressNameDialog();
                    }
                    mLllThreshold.setVisibility(View.VISIBLE);
                }
            }
        });

        showContactAdapter.setOnDeleteListener(new ShowContactAdapter.OnDeleteListener() {
            @Override
            public void OnDelete(int position) {
                // Removal goes through the adapter by position.
                showContactAdapter.removeData(position);
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. The order is region
     * code, address, location type, at least one contact, and then a custom name for type 4 only.
     */
    private boolean checkNext() {
        if (TextUtils.isEmpty(cityCode))  {
            ToastUtil.ShowToast_short(DeviceActivationActivity.this,"请选择地区信息");
            return false;
        }
        if (TextUtils.isEmpty(address) && address.equals("")) {
            ToastUtil.ShowToast_short(DeviceActivationActivity.this,"请输入详细地址");
            return false;
        }
        if (posType == -1) {
            ToastUtil.ShowToast_short(DeviceActivationActivity.this,"请选择位置属性");
            return false;
        } else {
            if (mLinkData == null || mLinkData.size() == 0) {
                ToastUtil.ShowToast_short(DeviceActivationActivity.this,"请添加联系人");
                return false;
            } else {
                if (posType == POST_TYPE_OTHER) {
                    if (TextUtils.isEmpty(mOtherName)) {
                        ToastUtil.ShowToast_short(DeviceActivationActivity.this,"请输入位置名称");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 地址选择器
     */
    private void showAddPickerView() {// 弹出选择器
        // Picking a path stores the district code, writes the joined names and fetches that
        // district's streets. Picking a "" placeholder makes getCity().get(...) throw on the empty
        // list, and the catch leaves the previous choice in place.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                try {
                    cityCode = mData.get(options1).getProvince().get(option2).getCity().get(options3).getAreaCode();
                    tv_address.setText(mData.get(options1).getAreaName() + mData.get(options1).getProvince().get(option2).getAreaName()
                            + mData.get(options1).getProvince().get(option2).getCity().get(options3).getAreaName());
                    // 添加 区地址后同时获取街道地址
                    getStreet(cityCode);
                } catch (Exception e) {

                }
            }
        }).setTitleText("城市选择")
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(18)
                .setDividerColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#37aafa"))
                .setCancelColor(Color.parseColor("#37aafa"))
                .setTitleColor(Color.parseColor("#37aafa"))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pickerView.setPicker(options1Items, options2Items, options3Items);//三级选择器
        // Preselects the last top-level entry equal to the fixed city name, or index 0 if no entry
        // matches.
        int selectPosition = 0;
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).equals("上海市")) {
                selectPosition = i;
            }
        }
        Log.i(TAG, "showAddPickerView: " + selectPosition);
        pickerView.setSelectOptions(selectPosition);
        pickerView.show();
    }

    /**
     * Single-level picker over streetOp. The picked index addresses mStreetList, which has the
     * same order, and that street's code replaces the district code in cityCode.
     */
    private void streetPickerView() {
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                try {
                    cityCode = mStreetList.get(options1).getAreaCore();
                    tv_road.setText(mStreetList.get(options1).getAreaName());
                } catch (Exception e) {

                }
            }
        }).setTitleText("街道选择")
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(18)
                .setSubmitColor(Color.parseColor("#37aafa"))
                .setCancelColor(Color.parseColor("#37aafa"))
                .setTitleColor(Color.parseColor("#37aafa"))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pickerView.setPicker(streetOp);
        pickerView.show();
    }

    /**
     * On a finger-down outside the focused EditText, this hides the soft keyboard and then hands
     * the event to the normal Activity dispatch. Other actions go straight to the window and fall
     * back to onTouchEvent, which matches what Activity's default dispatch does for them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断是否隐藏键盘
     *
     * @param v  当前获得焦点的控件
     * @param ev 触摸事件
     * @return 点击位置在输入框之外时返回 true
     */
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        // Activity-level events carry window coordinates, which match getLocationInWindow. No
        // focus, or focus on anything other than an EditText, never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] availableLocation = {0, 0};
            v.getLocationInWindow(availableLocation);
            int left = availableLocation[0];
            int top = availableLocation[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are exclusive, so a touch exactly on an edge counts as outside. For
            // example, a field at (40, 300) sized 600x100 spans x 40..640 and y 300..400. A touch
            // at (100, 350) keeps the keyboard, while one at (100, 450) hides it.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the settings page opened by re_status
        // updates warType before activation.
        if (AppUtil.isNotificationEnabled(this)) {
            // 0为接收告警
            warType = 0;
            // Hides the notification prompt rows once notifications are enabled. The other branch
            // leaves their visibility unchanged.
            re_status.setVisibility(View.GONE);
            show_status.setVisibility(View.GONE);
        } else {
            // 1为不接收告警
            warType = 1;
        }

    }

    /**
     * 获取街道信息
     *
     */
    private void getStreet(String areaCore) {
        // Fetches the streets for the chosen district code. A successful reply first clears the
        // old street lists and label, so a street from an earlier district is not kept.
        shapeLoadingDialog.show();
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("userId", "" + CommandConstant.user.getUserId());
        hashMap.put("cityCode", areaCore);
        BaseParams params = new BaseParams();
        params.setParam(hashMap);
        addSubscribe(RetrofitManager.getInstance().createService()
                .getStreet(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<StreetBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<StreetBean>> stringBaseBean) {
                        shapeLoadingDialog.dismiss();
                        mStreetList.clear();
                        streetOp.clear();
                        tv_road.setText("");
                        // Only retCode "000000" counts as success; other codes show the server
                        // message. An empty data list leaves streetOp empty, which the street row
                        // reports as having no streets.
                        if (stringBaseBean.getRetCode().equals("000000")) {
                            if (stringBaseBean.getData() != null && stringBaseBean.getData().size() > 0) {
                                mStreetList.addAll(stringBaseBean.getData());
                                chooseStreetData();
                            }
                        } else {
                            DialogUtil.showSingleConfirmDialog(stringBaseBean.getRetMsg() + "", "确定", DeviceActivationActivity.this, null);
                        }
                    }

                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(msg, "确认", DeviceActivationActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A failed request closes the whole screen once its dialog is
                                // confirmed.
                                finish();
                            }
                        });
                    }
                })
        );
    }

    /**
     * Appends names in mStreetList order. streetOp has to be cleared first, as getStreet does, or
     * names would be duplicated.
     */
    private void chooseStreetData() {
        for (int y = 0; y < mStreetList.size(); y++) {
            streetOp.add(mStreetList.get(y).getAreaName());
        }
    }

    // 获取位置属性信息
    private void getLocationData() {
        // Shows the shared loading dialog. getDefaultThreshold, started right after this,
        // dismisses the same dialog in its onFinish, so whichever call finishes first hides it.
        shapeLoadingDialog.show();
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("userId", "" + CommandConstant.user.getUserId());
        BaseParams params = new BaseParams();
        params.setParam(hashMap);
        addSubscribe(RetrofitManager.getInstance().createService()
                .getLocation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<LocationBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<LocationBean>> stringBaseBean) {
                        shapeLoadingDialog.dismiss();
                        mLocationData.clear();
                        if (stringBaseBean.getRetCode().equals("000000")) {
                            if (stringBaseBean.getData() != null && stringBaseBean.getData().size() > 0) {
                                mLocationData.addAll(stringBaseBean.getData());
                                // Preselects the first type, so posType is set from the server
                                // once this reply succeeds with data.
                                mLocationData.get(0).isChoose = true;
                                posType = Integer.parseInt(mLocationData.get(0).code);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            DialogUtil.showSingleConfirmDialog(stringBaseBean.getRetMsg() + "", "确定", DeviceActivationActivity.this, null);
                        }
                    }

                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        DialogUtil.showSingleConfirmDialog(msg, "确认", DeviceActivationActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                })
        );
    }

    /**
     * 获取默认阈值
     */
    private void getDefaultThreshold() {
        // Loads the defaults and weights for this device. A failure is ignored, which leaves the
        // thresholds at their field initialisers and the exponent uncalculated.
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("userId", "" + CommandConstant.user.getUserId());
        hashMap.put("mac", sn);
        BaseParams params = new BaseParams();
        params.setParam(hashMap);
        addSubscribe(RetrofitManager.getInstance().createService()
                .getDefaultThreshold(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<ThresholdBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<ThresholdBean> bean) {
                        if (bean.getData() != null) {
                            // 更新阈值布局
                            mThresholdBean = bean.getData();
                            setThreshold();
                            // Set to gray after setThreshold for the same reason as in the
                            // restore-defaults click.
                            mTextDefaultl.setBackgroundResource(R.drawable.btn_shape_gray_r3);
                        }
                    }

                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                })
        );
    }

    /**
     * 添加联系人成功后返回接收newContact的数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的联系人数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returned contacts are appended as they are, for any request code that carries data. Only
        // code 111 rebinds the adapter and refreshes the list.
        List<LinkManBean> dataList;
        if (data != null) {
            dataList = (List<LinkManBean>) data.getSerializableExtra("data");
            if (dataList != null && dataList.size() > 0) { //如果有数据
                mLinkData.addAll(dataList); //添加数据
                if (requestCode == 111 && mLinkData != null && mLinkData.size() > 0) {
                    showContactAdapter.setData(mLinkData);
                    re_contact.setAdapter(showContactAdapter);
                    showContactAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 绑定设备
    private void bandDevice(final String deviceName, final String address) {
        // Builds the bind request from the screen's current state. That state is the form values,
        // posType, warType from onResume, the contacts, the fixed device, supplier and operation
        // codes, and the thresholds.
        shapeLoadingDialog.show();

        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userId", "" + CommandConstant.user.getUserId());
        paramMap.put("mac", sn);
        paramMap.put("name", deviceName);
        paramMap.put("cityCode", cityCode);
        paramMap.put("address", address);
        paramMap.put("posType", posType);
        paramMap.put("warnFlag", "" + warType);
        if (mLinkData != null && mLinkData.size() > 0) {
            paramMap.put("linkMans", mLinkData);
        }
        paramMap.put("deviceType", "1009");
        paramMap.put("supplyCode", "NB");
        paramMap.put("operCode", "OP000038"); //烟感设备
        paramMap.put("otherName", mOtherName);
        // The thresholds go out as floats and the exponent as its rounded string.
        paramMap.put("tempNum", mTemperature);
        paramMap.put("dempNum", mHumidity);
        paramMap.put("smokeNum", mSmoke);
        paramMap.put("fireNum", mExponentStr);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(paramMap);
        addSubscribe(RetrofitManager.getInstance().createService()
                .bindSmoke(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<TaskCompletedBean>(this) {
                    @Override
                    public void onSuccess(TaskCompletedBean deviceActivationBean) {
                        shapeLoadingDialog.dismiss();
                        // On success this opens the device info page with a bean that carries only
                        // the name and the supplier code. It keeps any returned activity in
                        // CommandConstant.task and then closes this screen.
                        if (deviceActivationBean.getRetCode().equals("000000")) {
                            DevicesListBean.DataBean bean = new DevicesListBean.DataBean();
                            bean.setMac("");
                            bean.setName(deviceName);
                            bean.setSupplyCode("NB");
                            DeviceInfoActivity.toThisPage(DeviceActivationActivity.this,bean);
                            if (deviceActivationBean.getData() != null) {
                                CommandConstant.task = deviceActivationBean.getData().getActivity();
                            }
                            finish();
                        } else {
                            DialogUtil.showSingleConfirmDialog(deviceActivationBean.getRetMsg() + "", "确定", DeviceActivationActivity.this, null);
                        }
                    }

                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(msg, "确认", DeviceActivationActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                })
        );
    }

    /**
     * Saves the reply to the "areaData" cache and builds the picker lists from it.
     */
    private void getArea() {
        // No loading dialog is shown for this call. Only a "000000" reply is cached and parsed. On
        // any other result the picker lists stay as they were, and a later tap on the region row
        // retries.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", "" + CommandConstant.user.getUserId());
        BaseParams params1 = new BaseParams();
        params1.setParam(params);
        addSubscribe(RetrofitManager.getInstance().createService()
                .getArea(params1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<AreaBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<AreaBean>> o) {
                        if (o.getRetCode().equals("000000")) {
                            SPUtil.getInstance().saveListData("areaData",o.getData());
                            initData(o.getData());
                        } else {
                            DialogUtil.showSingleConfirmDialog(o.getRetMsg() + "", "确定", DeviceActivationActivity.this, null);
                        }
                    }

                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        DialogUtil.showSingleConfirmDialog(msg, "确认", DeviceActivationActivity.this, null);
                    }
                })
        );
    }

    private void initInputAddressNameDialog() {
        // Builds a new dialog on each call, prefilled with the current name.
        customDialog = new CustomDialog(this, R.layout.layout_dialog, R.style.Customdialog_theme);
        customDialog.showDialog(2, 2);
        final TextView titleView = (TextView) customDialog.getCustomView().findViewById(R.id.dialog_title);
        final EditText editText = (EditText) customDialog.getCustomView().findViewById(R.id.ed_wifi);
        Button btn_cancel = (Button) customDialog.getCustomView().findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) customDialog.getCustomView().findViewById(R.id.btn_confirm);
        titleView.setText("请输入位置名称");
        editText.setHint("自定义位置属性");
        if (!TextUtils.isEmpty(mOtherName)) {
            editText.setText(mOtherName);
        }
        RxView.clicks(btn_cancel).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        customDialog.dismiss();
                    }
                });

        RxView.clicks(btn_confirm).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Blank or whitespace-only input keeps the dialog open and the name
                        // unchanged. Cancel also leaves the previous name in place.
                        String editContent = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(editContent)) {
                            customDialog.dismiss();
                            mOtherName = editContent;
                            mTextOtherName.setText(mOtherName);
                        }
                    }
                });
    }
}
