/*
 * Android screen for setting a water heater's action within a scene: turning it on with a
 * temperature from 35℃ to 75℃, or turning it off. toPage starts it for a result with the
 * previously chosen device and a local flag. initViews copies the device identity into a fresh
 * bean, builds the views and title, then re-checks the earlier choices. The radio group and seek
 * bar keep powerCodes and tempCodes current. Save turns those into the bean's op code list and
 * detail text, then either returns it directly (result 10012) or first sends it to the server
 * (result 10011 on success).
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
import com.zalvafen.smarthome.ui.scene.bean.AddSceneParams;
import com.zalvafen.smarthome.ui.scene.bean.OperCodesBean;
import com.zalvafen.smarthome.ui.scene.bean.Param;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.KeyRadioGroupV1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UpdateWaterHeaterSettingActivity extends BaseActivity {

    private UpdateWaterHeaterSettingActivity mContext;
    private RadioGroup rgMain;
    private KeyRadioGroupV1 rgChild;
    private TextView topResult;
    private SeekBar seekBar;
    private TextView tempValueText;
    /**
     * Power operation picked through rgMain; stays null until a power radio is checked, and is
     * then left out of the saved list.
     */
    private OperCodesBean powerCodes;
    /**
     * Temperature operation, rebuilt on every seek bar change and cleared when "off" is chosen, so
     * only an "on" choice saves a temperature.
     */
    private OperCodesBean tempCodes;
    /**
     * Pairs each power radio button with its icon, icon size and op code; setStatus uses it to
     * match saved codes back to buttons.
     */
    private List<RadioItemBean> mRadioItemBeanList = new ArrayList<>();
    private TextView btn_right;
    /**
     * Bean handed back to the caller: identity fields copied from deviceBean plus the op codes and
     * detail text built on save.
     */
    private AddSceneParams.ParamBean.DevicesBean data;
    private boolean isLocal;
    private boolean isEdit;
    /**
     * Device received from the caller; its op codes are the earlier choices shown again by
     * setStatus.
     */
    private AddSceneParams.ParamBean.DevicesBean deviceBean;
    private View ll1;

    @Override
    protected void initViews() {
        mContext = this;
        deviceBean = (AddSceneParams.ParamBean.DevicesBean) getIntent().getSerializableExtra("device");
        isLocal = getIntent().getBooleanExtra("isLocal", false);
        data = new AddSceneParams.ParamBean.DevicesBean();
        data.setFromWeb(false);
        //设置额外参数
        data.setMac(deviceBean.getMac());
        data.setName(deviceBean.getName());
        data.setDeviceType(deviceBean.getDeviceType());
        data.setScDevId(deviceBean.getScDevId());
        data.setDeviceIcon(deviceBean.getDeviceIcon());
        // initTitle must run before setStatus, because checking a restored radio button fires the
        // rgMain listener, which reads btn_right.
        initView();
        initTitle();
        setStatus();
    }

    /**
     * Restores earlier choices by operCode alone, whatever their operValue text. Checking a button
     * runs the rgMain listener, so powerCodes and tempCodes are rebuilt as if the user had
     * clicked.
     */
    private void setStatus() {
        //回显之前已选项
        for (OperCodesBean operCodesBean : deviceBean.getOperCodes()) {
            for (RadioItemBean radioItemBean : mRadioItemBeanList) {
                if (TextUtils.equals(operCodesBean.getOperCode(), radioItemBean.getOperCodesBean().getOperCode())) {
                    radioItemBean.getRb().setChecked(true);
                }
            }
            if (TextUtils.equals("OP000103", operCodesBean.getOperCode())) {//设置滑块显示
                int i = 0;
                if (operCodesBean.getOperValue() != null && !TextUtils.equals(operCodesBean.getOperValue(), "")) {
                    // Converts a stored temperature to seek bar progress by dropping the ℃ sign
                    // and subtracting the 35 offset, e.g. "50℃" gives 50 - 35 = 15; an empty or
                    // missing value gives 0.
                    i = Integer.parseInt(operCodesBean.getOperValue().replaceAll("℃", "")) - 35;
                }
                seekBar.setProgress(i);
            }
        }
    }

    /**
     * 将图片资源缩放到指定尺寸，用作SeekBar的滑块
     */
    public BitmapDrawable getNewDrawable(Activity context, int id, int newWidth, int newHeight) {
        // 获得Bitmap 对象
        Bitmap bitmapOrg = BitmapFactory.decodeResource(context.getResources(), id);

        // 创建放大或缩小后的图片
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg, newWidth, newHeight, true);

        // Wraps the resized bitmap so it can serve as the seek bar thumb.
        BitmapDrawable res = new BitmapDrawable(resizedBitmap);

        // Gives the drawable the screen's display metrics when the bitmap itself carries no
        // density.
        if (res.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            res.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        return res;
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

        // Both sides use the same dimension, so the thumb is a square of distance_60dp pixels.
        BitmapDrawable newDrawable = getNewDrawable(mContext, R.drawable.seekbar_button_w, getResources().getDimensionPixelSize(R.dimen.distance_60dp), getResources().getDimensionPixelSize(R.dimen.distance_60dp));
        seekBar.setThumb(newDrawable);//替换换成指定的图片底部，必须为图片
        /*温度范围 35℃ ~ 75℃*/
        seekBar.setMax(40);
        /*SeekBar滑动出发方法*/
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..40 maps to 35..75℃: progress 15 gives 50, stored as "50" with the ℃
                // sign only in the label.
                int val = progress + 35;/*得到当前值，并修改TextView控件*/
                tempCodes = new OperCodesBean("OP000103", val + "", "温度");
                tempValueText.setText(val + "℃");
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
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any power choice hides the hint and reveals Save, so Save stays hidden until a
                // choice exists.
                topResult.setVisibility(View.GONE);//隐藏hint
                if (btn_right.getVisibility() != View.VISIBLE) {
                    btn_right.setVisibility(View.VISIBLE);
                }
                switch (checkedId) {
                    case R.id.rbMain1://开
                        ll1.setVisibility(View.VISIBLE);//展示温度选择
                        powerCodes = new OperCodesBean("OP000102", "打开", "");
                        if (tempCodes == null) {//没有选择温度时候，默认温度35℃
                            // Showing "on" with no temperature yet selects 35℃. If progress is
                            // already 0 no change event fires, so the code is set here directly.
                            seekBar.setProgress(0);//显示35
                            tempCodes = new OperCodesBean("OP000103", "35", "温度");
                            tempValueText.setText("35℃");
                        }
                        break;
                    case R.id.rbMain2://关
                        ll1.setVisibility(View.GONE);
                        // Dropping the temperature here means an "off" save sends only OP000101.
                        tempCodes = null;//关的时候不要有温度了
                        powerCodes = new OperCodesBean("OP000101", "关闭", "");
                        break;
                }
            }
        });
        //设置CompoundDrawable(图片绑定RadioButton，相当于直接在layout文件里面使用 android:drawableLeft=""属性)
        int bound = getResources().getDimensionPixelSize(R.dimen.distance_15dp);

        //main
        RadioButton rbMain1 = (RadioButton) findViewById(R.id.rbMain1);
        RadioButton rbMain2 = (RadioButton) findViewById(R.id.rbMain2);

        RadioItemBean onBean = new RadioItemBean(R.drawable.rb_device_modle_setting_main_1, rbMain1, bound, new OperCodesBean("OP000102", "on", "开关"));
        RadioItemBean offBean = new RadioItemBean(R.drawable.rb_device_modle_setting_main_2, rbMain2, bound, new OperCodesBean("OP000101", "off", "开关"));

        mRadioItemBeanList.clear();
        mRadioItemBeanList.add(onBean);
        mRadioItemBeanList.add(offBean);

        // Sets each icon to a bound-by-bound square from the origin and places it left of its
        // button's text.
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

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);

        toolbarTitle.setText("添加执行任务");
        // Hidden until rgMain reports a choice, which keeps Save from running with nothing
        // selected.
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
        //保存
        RxView.clicks(btn_right).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                List<OperCodesBean> l = new ArrayList<>();
                // Builds text such as " 打开  温度:50℃ " for on at 50℃, " 关闭  " for off, or a single
                // space when nothing is chosen.
                String detail = " ";
                if (powerCodes != null) {
                    detail = " " + powerCodes.getOperValue() + "  ";
                    l.add(powerCodes);
                }
                if (tempCodes != null) {
                    l.add(tempCodes);
                    detail += tempCodes.getKeyName() + ":" + tempCodes.getOperValue() + "℃ ";
                }
                data.setOperCodes(l);
                data.setDeviceDetails(detail);

                // Local mode hands the bean straight back; otherwise the server must accept the
                // change before the result is set.
                if (isLocal) {
                    Intent i = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("data", data);
                    i.putExtras(b);
                    UpdateWaterHeaterSettingActivity.this.setResult(10012, i);
                    finish();
                } else {
                    updateSceneDeviceOper();
                }
            }
        });


    }


    /**
     * 网络请求
     */
    private void updateSceneDeviceOper() {
        // The loading dialog is dismissed in onFailure and onFinish.
        shapeLoadingDialog.show();

        Param param = new Param();
        Param.ParamBean bean = new Param.ParamBean();
        bean.setMac(data.getMac());
        bean.setOperCodes(data.getOperCodes());
        // The user id comes from the shared CommandConstant.user, so a user must be set before
        // saving.
        bean.setUserId("" + CommandConstant.user.getUserId());
        bean.setScDevId(data.getScDevId());
        bean.setDeviceDetails(data.getDeviceDetails());
        param.setParam(bean);

        addSubscribe(RetrofitManager.getInstance().createService().updateSceneDeviceOper(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {


                    @Override
                    public void onSuccess(BaseBean response) {

                        // Only retCode "000000" counts as success; any other code keeps the screen
                        // open and shows the server's message.
                        if (TextUtils.equals(response.getRetCode(), "000000")) {
                            Intent i = new Intent();
                            Bundle b = new Bundle();
                            b.putSerializable("data", data);
                            i.putExtras(b);
                            UpdateWaterHeaterSettingActivity.this.setResult(10011, i);
                            UpdateWaterHeaterSettingActivity.this.finish();
                        } else {
                            DialogUtil.showSingleConfirmDialog("" + response.getRetMsg(), mContext);
                        }


                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {
                    }
                }));

    }

    /**
     * @param context    上下文
     * @param isLocal    是否是本地类型的 true 本地，false 网络
     * @param deviceBean 之前选中的实体
     */
    public static void toPage(Activity context, AddSceneParams.ParamBean.DevicesBean deviceBean, boolean isLocal) {
        Intent i = new Intent(context, UpdateWaterHeaterSettingActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("device", deviceBean);
        i.putExtras(b);
        i.putExtra("isLocal", isLocal);
        // Uses request code 1010; the caller gets result 10012 for a local save or 10011 after a
        // server save, each with the bean under "data".
        context.startActivityForResult(i, 1010);
    }

}
