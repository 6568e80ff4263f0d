/*
 * Shows one air-quality monitor's latest readings. The device comes from the "deviceItem" intent
 * extra, and its health result is requested by MAC address. The JSON reply is parsed into an
 * AirCheckBean, which then fills eight value and level rows plus the upload time. After the views
 * are bound, initData sends the request; onSuccess stores the parsed result in mAirCheckBean and
 * calls setData. setData colors out-of-range readings and then offers a one-time highlight tour. A
 * reply that cannot be parsed opens the device-offline page, and reload repeats the whole request.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.google.gson.Gson;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseDevicePage;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.deviceshare.activity.ShareInfoActivity;
import com.zalvafen.smarthome.ui.main.activity.DeviceOfflineActivity;
import com.zalvafen.smarthome.ui.main.activity.WebViewActivity;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.CircleLightShape;

public class AirCheckActivity extends BaseDevicePage implements View.OnClickListener {


    private Toolbar toolbar;
    private TextView toolbarTitle;
    private DeviceNewBean.DataBean bean;
    private BaseActivity mContext;
    /**
     * llltop holds the PM2.5 row; lll1 to lll7 are, in order, the PM10, CH2O, VOC, CO2,
     * temperature, humidity and noise rows.
     */
    private View llltop, pm10Layout, ch2oLayout, vocLayout, co2Layout, temLayout, humLayout, noiseLayout;
    private TextView text1, text2, text3, text4, text5, text6, text7, tvTopText;
    /**
     * The top views show PM2.5; value1..7 and level1..7 follow the same row order as the layouts
     * above.
     */
    private TextView valueTop, value1, value2, value3, value4, value5, value6, value7, levelTop, level1, level2, level3, level4, level5, level6, level7;
    private View detaile;

    /**
     * Red warning color that warmming applies to readings outside their range.
     */
    private int color = Color.rgb(252, 35, 76);
    private TextView time;
    private HighLight mHightLight;
    /**
     * Set once the guide highlights are added, so later layout callbacks do not add them a second
     * time.
     */
    boolean guidViewAdd = false;

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mContext = this;
        // Supplies the name, MAC and share type used later on this page.
        bean = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        valueTop = (TextView) findViewById(R.id.valueTop);
        value1 = (TextView) findViewById(R.id.value1);
        value2 = (TextView) findViewById(R.id.value2);
        value3 = (TextView) findViewById(R.id.value3);
        value4 = (TextView) findViewById(R.id.value4);
        value5 = (TextView) findViewById(R.id.value5);
        value6 = (TextView) findViewById(R.id.value6);
        value7 = (TextView) findViewById(R.id.value7);
        levelTop = (TextView) findViewById(R.id.levelTop);
        level1 = (TextView) findViewById(R.id.level1);
        level2 = (TextView) findViewById(R.id.level2);
        level3 = (TextView) findViewById(R.id.level3);
        level4 = (TextView) findViewById(R.id.level4);
        level5 = (TextView) findViewById(R.id.level5);
        level6 = (TextView) findViewById(R.id.level6);
        level7 = (TextView) findViewById(R.id.level7);
        time = (TextView) findViewById(R.id.latestTimeValue);
        llltop = findViewById(R.id.llltop);
        pm10Layout = findViewById(R.id.lll1);
        ch2oLayout = findViewById(R.id.lll2);
        vocLayout = findViewById(R.id.lll3);
        co2Layout = findViewById(R.id.lll4);
        temLayout = findViewById(R.id.lll5);
        humLayout = findViewById(R.id.lll6);
        noiseLayout = findViewById(R.id.lll7);
        tvTopText = (TextView) findViewById(R.id.tvTopText);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text6 = (TextView) findViewById(R.id.text6);
        text7 = (TextView) findViewById(R.id.text7);

        detaile = findViewById(R.id.detaile);
        // The request starts only after every view is bound, because the reply handler writes into
        // them.
        initData();
    }

    private void initData() {
        // With no network, a toast is shown and no request is made. The loading dialog is
        // dismissed as well, since reload shows it before calling here.
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtil.ShowToast_long(mContext, getString(R.string.empty_net_error));
            shapeLoadingDialog.dismiss();
            return;
        }
        toolbarTitle.setText(bean.getName());
        // A device with no MAC cannot be queried, so the page is left without data.
        if (bean == null || TextUtils.isEmpty(bean.getMac())) {
            shapeLoadingDialog.dismiss();
            return;
        }
        shapeLoadingDialog.show();
        AirParams body = new AirParams();
        // The request body carries only the device MAC.
        AirParams.ParamBean paramBean = new AirParams.ParamBean(bean.getMac());
        body.setParam(paramBean);
        // The call runs on the IO scheduler and delivers its callbacks on the main thread, so the
        // handlers below can update views directly.
        addSubscribe(RetrofitManager.getInstance().createService().getHealthResult(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        String data = (String) bean.getData();
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(data);
                            Log.d("okhttp", jsonObject.toString());
                            // Gson fills fields by their Java names, and the field pm25 cannot
                            // match the key "pm2.5". That reading is therefore parsed on its own
                            // and set on the bean afterwards.
                            CheckInfoValueBean pm25Bean = gson.fromJson(String.valueOf(jsonObject.get("pm2.5")), CheckInfoValueBean.class);
                            AirCheckBean airCheckBean = gson.fromJson(data, AirCheckBean.class);
                            airCheckBean.setPm25(pm25Bean);
                            // Stored before setData, which reads only this field.
                            mAirCheckBean = airCheckBean;
                            setData();
                        } catch (JSONException e) {
                            DeviceOfflineActivity.toPageForRusult(mContext, AirCheckActivity.this.bean);
                            shapeLoadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(String s) {
                        // The loading dialog is dismissed from both the failure and the finish
                        // callbacks.
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }
                }));
    }

    @Override
    protected void clickEvents() {
        // The detail view opens a fixed help page in the in-app WebView.
        baseCliked(detaile, new Action1() {
            @Override
            public void call(Object o) {
                WebViewActivity.loadUrl(mContext, "http://u.720health.com/support/Bao3G-Help", "详情");
            }
        });
        setShareClickedLis();
    }

    /**
     * The share button is visible only when the share type is "0". Its click listener is attached
     * in every case, so a hidden button simply cannot be tapped.
     */
    private void setShareClickedLis() {
        View view = toolbar.findViewById(R.id.btn_right0);
        if (TextUtils.equals("0", bean.getShareType())) {
            view.setVisibility(View.VISIBLE);

        } else {
            view.setVisibility(View.GONE);

        }
        baseCliked(view, new Action1() {
            @Override
            public void call(Object o) {
                ShareInfoActivity.toThisPage(mContext, bean);
            }
        });
    }

    /**
     * Last parsed result. It is written in onSuccess just before setData reads it.
     */
    AirCheckBean mAirCheckBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_air_check;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Turns a millisecond epoch timestamp into yyyy-MM-dd HH:mm:ss in the device's default time
     * zone. A new formatter is built on each call.
     */
    public String FormatDate(long uploadTime) {
        Date date = new Date(uploadTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * Every one of the eight readings must be non-null here, because each is dereferenced. Most
     * values are cast to int, which truncates, so a PM2.5 value of 35.9 shows as 35. CH2O and VOC
     * are printed without the cast, so a value such as 0.05 keeps its decimals.
     */
    private void setData() {
        levelTop.setText(String.valueOf(mAirCheckBean.getPm25().getLevel()));
        level1.setText(String.valueOf(mAirCheckBean.getPm10().getLevel()));
        level2.setText(String.valueOf(mAirCheckBean.getCh2o().getLevel()));
        level3.setText(String.valueOf(mAirCheckBean.getVoc().getLevel()));
        level4.setText(String.valueOf(mAirCheckBean.getCo2().getLevel()));
        level5.setText(String.valueOf(mAirCheckBean.getTem().getLevel()));
        level6.setText(String.valueOf(mAirCheckBean.getHum().getLevel()));
        level7.setText(String.valueOf(mAirCheckBean.getNoise().getLevel()));
        valueTop.setText(String.valueOf((int) mAirCheckBean.getPm25().getValue()));
        value1.setText(String.valueOf((int) mAirCheckBean.getPm10().getValue()));
        value2.setText(String.valueOf(mAirCheckBean.getCh2o().getValue()));
        value3.setText(String.valueOf(mAirCheckBean.getVoc().getValue()));
        value4.setText(String.valueOf((int) mAirCheckBean.getCo2().getValue()));
        value5.setText(String.valueOf((int) mAirCheckBean.getTem().getValue()));
        value6.setText(String.valueOf((int) mAirCheckBean.getHum().getValue()));
        value7.setText(String.valueOf((int) mAirCheckBean.getNoise().getValue()));
        time.setText("最近一次上传数据：" + FormatDate(mAirCheckBean.getLatestUploadTime()));
        // Warnings are applied before the tour, so the highlighted rows already show their colors.
        setWarmmingStatus();
        showNextTipView();
    }

    /**
     * Shows the two-step highlight guide only until the flag stored in SPUtil under this class's
     * name is set. That flag is set as soon as the guide is shown, so later calls return early.
     */
    public void showNextTipView() {
        if (SPUtil.getInstance().getBoolean(getClass().getName(), false)) {
            return;
        }
        // With autoRemove off, the overlay stays up until it is clicked through. Each click calls
        // next() to move from the top row to the VOC row.
        mHightLight = new HighLight(mContext)
                .anchor(findViewById(R.id.id_container))
                .autoRemove(false)
                .enableNext().setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {//界面加载完成后的回调，在这里添加引导
                    @Override
                    public void onLayouted() {
                        if (!guidViewAdd) {

                            // Both highlights use a circle shape, with the tip placed below its
                            // anchor at offset 5.
                            mHightLight.addHighLight(llltop, R.layout.info_gravity_left_down
                                    , new OnBottomPosCallback(5.0f), new CircleLightShape(), "快速查看各项空气指标")
                                    .addHighLight(vocLayout, R.layout.info_gravity_left_down
                                            , new OnBottomPosCallback(5.0f), new CircleLightShape(), "超标时会实时提醒");
                            mHightLight.show();
                            guidViewAdd = true;
                            SPUtil.getInstance().putBoolean(AirCheckActivity.this.getClass().getName(), true);
                        }


                    }
                }).setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight.next();
                    }
                });
    }

    /**
     * Upper bounds are strict; temperature and humidity also warn at or below a lower bound. A
     * temperature of 18 warns, 28 does not, and 28.5 does; a humidity of 40 warns and 65 does not.
     * Styles are only applied here, never reset, so a row colored by an earlier load keeps that
     * look after reload.
     */
    private void setWarmmingStatus() {
        if (mAirCheckBean.getPm25().getValue() > 75) {
            warmming(llltop, valueTop, tvTopText);
        }
        if (mAirCheckBean.getPm10().getValue() > 150) {
            warmming(pm10Layout, value1, text1);
        }
        if (mAirCheckBean.getCh2o().getValue() > 0.08f) {
            warmming(ch2oLayout, value2, text2);
        }
        if (mAirCheckBean.getVoc().getValue() > 0.2f) {
            warmming(vocLayout, value3, text3);
        }
        if (mAirCheckBean.getCo2().getValue() > 1700) {
            warmming(co2Layout, value4, text4);
        }
        if (mAirCheckBean.getTem().getValue() > 28 || mAirCheckBean.getTem().getValue() <= 18) {
            warmming(temLayout, value5, text5);
        }
        if (mAirCheckBean.getHum().getValue() > 65 || mAirCheckBean.getHum().getValue() <= 40) {
            warmming(humLayout, value6, text6);
        }
        if (mAirCheckBean.getNoise().getValue() > 70) {
            warmming(noiseLayout, value7, text7);
        }

    }

    /**
     * The PM2.5 row is recognized by its value view's id, and only its value text is recolored.
     * Every other row also gets a circle background and a red label.
     */
    private void warmming(View lay, TextView value, TextView text) {
        if (value.getId() == valueTop.getId()) {
            value.setTextColor(color);
            return;
        }
        lay.setBackgroundResource(R.drawable.shape_white_circle);
        value.setTextColor(color);
        text.setTextColor(color);
    }

    @Override
    protected void reload() {
        shapeLoadingDialog.show();
        initData();
    }
}
