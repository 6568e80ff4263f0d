/*
 * Lets the user choose power, cleaning mode and airflow for one device in a scene, then hands the
 * chosen operation codes back to the calling screen. Callers start it with toPage, passing a
 * serialized device and an isLocal flag. initViews copies the device's identity into a fresh bean
 * and wires radio groups whose listeners keep three selected-code fields current. It then
 * preselects buttons from the device's existing codes. Pressing the toolbar save button writes the
 * selected codes and a readable summary into the bean; with isLocal it returns at once, otherwise
 * it returns only after the server reports success.
 */
package com.zalvafen.smarthome.ui.scene.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class UpdateSceneClenerSettingActivity extends BaseActivity {

    /**
     * Fixed order that the listeners and the icon loop rely on: indexes 0–3 are mode buttons, 4–6
     * airflow buttons and 7–8 power on/off, so reordering the add calls below changes which code
     * each button selects.
     */
    private List<RadioItemBean> mRadioItemBeanList = new ArrayList<>();
    private TextView btn_right;
    private UpdateSceneClenerSettingActivity mContext;
    private RadioGroup rgMain;
    private View ll1;
    private KeyRadioGroupV1 rgChild;
    private KeyRadioGroupV1 rgChild2;
    /**
     * Bean that collects the new choices and is sent back as the result; deviceBean is the one
     * received in the intent and is read only for its identity fields and its existing codes.
     */
    private AddSceneParams.ParamBean.DevicesBean data;
    private AddSceneParams.ParamBean.DevicesBean deviceBean;
    /**
     * Current selections, each null until chosen. Picking power off clears the mode and airflow
     * ones, and the save handler includes only those that are non-null.
     */
    private OperCodesBean powerCodes, modleCodes, windModleCode;
    private TextView topResult;
    /**
     * Chooses the save path: true returns the bean directly, false sends it to the server first.
     */
    private boolean isLocal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_device_cleaner;
    }

    @Override
    protected void initViews() {
        mContext = this;
        // The "device" extra must be present, since its getters are called immediately below.
        deviceBean = (AddSceneParams.ParamBean.DevicesBean) getIntent().getSerializableExtra("device");
        isLocal = getIntent().getBooleanExtra("isLocal", false);

        // Only identity fields are copied; operation codes and the details text are filled in when
        // save is pressed.
        data = new AddSceneParams.ParamBean.DevicesBean();
        data.setFromWeb(false);
        data.setScDevId(deviceBean.getScDevId());
        data.setMac(deviceBean.getMac());
        data.setName(deviceBean.getName());
        data.setDeviceType(deviceBean.getDeviceType());
        data.setDeviceIcon(deviceBean.getDeviceIcon());

        // Order matters: the listeners registered in initView use btn_right, which initTitle
        // assigns, and setStatus checks buttons and so fires those listeners, so it must run last.
        initView();
        initTitle();
        setStatus();
    }

    private void initView() {
        int bound1 = getResources().getDimensionPixelSize(R.dimen.distance_45dp);
        int bound2 = getResources().getDimensionPixelSize(R.dimen.distance_15dp);
        ll1 = findViewById(R.id.ll1);
        // The mode and airflow block stays hidden until power on is chosen.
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
        RadioItemBean radioItemBean1 = new RadioItemBean(R.drawable.rb_device_modle_clener_auto, rb1, bound1, new OperCodesBean("OP000298", "随机模式", "模式"));
        RadioItemBean radioItemBean2 = new RadioItemBean(R.drawable.rb_device_modle_clener_yb, rb2, bound1, new OperCodesBean("OP000299", "沿边模式", "模式"));
        RadioItemBean radioItemBean3 = new RadioItemBean(R.drawable.rb_device_modle_clener_lx, rb3, bound1, new OperCodesBean("OP000300", "螺旋模式", "模式"));
        RadioItemBean radioItemBean4 = new RadioItemBean(R.drawable.rb_device_modle_clener_gh, rb4, bound1, new OperCodesBean("OP000301", "规划模式", "模式"));
        RadioItemBean radioItemBean5 = new RadioItemBean(R.drawable.rb_device_modle_setting_wind, rb5, bound1, new OperCodesBean("OP000209", "正常风量", "风量"));
        RadioItemBean radioItemBean6 = new RadioItemBean(R.drawable.rb_device_modle_clener_force, rb6, bound1, new OperCodesBean("OP000210", "强力风量", "风量"));
        RadioItemBean radioItemBean7 = new RadioItemBean(R.drawable.rb_device_modle_clener_start, rb7, bound1, new OperCodesBean("OP000211", "停止", "风量"));

        RadioItemBean radioItemBean8 = new RadioItemBean(R.drawable.rb_device_modle_setting_main_1, rbMain1, bound2, new OperCodesBean("OP000295", "打开", ""));
        RadioItemBean radioItemBean9 = new RadioItemBean(R.drawable.rb_device_modle_setting_main_2, rbMain2, bound2, new OperCodesBean("OP000296", "关闭", ""));


        mRadioItemBeanList.clear();
        mRadioItemBeanList.add(radioItemBean1);
        mRadioItemBeanList.add(radioItemBean2);
        mRadioItemBeanList.add(radioItemBean3);
        mRadioItemBeanList.add(radioItemBean4);
        mRadioItemBeanList.add(radioItemBean5);
        mRadioItemBeanList.add(radioItemBean6);
        mRadioItemBeanList.add(radioItemBean7);
        mRadioItemBeanList.add(radioItemBean8);
        mRadioItemBeanList.add(radioItemBean9);

        // Mode and wind buttons get their icon on top; the last two (power on/off) get it on the left
        for (int i = 0; i < mRadioItemBeanList.size(); i++) {
            RadioItemBean item = mRadioItemBeanList.get(i);
            Drawable drawable = getResources().getDrawable(item.getImRid());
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
                // Any power choice reveals the save button, so powerCodes is always set by the
                // time save can be pressed.
                topResult.setVisibility(View.GONE);
                btn_right.setVisibility(View.VISIBLE);
                switch (checkedId) {
                    case R.id.rbMain1:
                        ll1.setVisibility(View.VISIBLE);
                        powerCodes = new OperCodesBean("OP000295", "打开", "");
                        // When power is switched on without a mode or airflow chosen, this
                        // defaults to the first mode (index 0) and the first airflow (index 4).
                        // The field is assigned directly as well, so it holds a value whether or
                        // not checking the button triggers the child group's listener.
                        if (modleCodes == null) { rb1.setChecked(true); modleCodes = mRadioItemBeanList.get(0).getOperCodesBean(); }
                        if (windModleCode == null) { rb5.setChecked(true); windModleCode = mRadioItemBeanList.get(4).getOperCodesBean(); }
                        break;
                    case R.id.rbMain2:
                        // Power off hides the options and drops both sub-selections, so only the
                        // off code is saved; the child buttons keep their checked state.
                        ll1.setVisibility(View.GONE);
                        windModleCode = null;
                        modleCodes = null;
                        powerCodes = new OperCodesBean("OP000296", "关闭", "");
                        break;
                }
            }
        });
        rgChild.setOnCheckedChangeListener(new KeyRadioGroupV1.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(KeyRadioGroupV1 group, @IdRes int checkedId) {
                // p stays -1 for an id not listed, leaving modleCodes unchanged; the ids map to
                // list indexes 0–3.
                int p = -1;
                switch (checkedId) {
                    case R.id.modle_rb1:
                        p = 0;
                        break;
                    case R.id.modle_rb2:
                        p = 1;
                        break;
                    case R.id.modle_rb3:
                        p = 2;
                        break;
                    case R.id.modle_rb4:
                        p = 3;
                        break;

                }
                if (p != -1) {
                    modleCodes = mRadioItemBeanList.get(p).getOperCodesBean();
                }
            }
        });

        rgChild2.setOnCheckedChangeListener(new KeyRadioGroupV1.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(KeyRadioGroupV1 group, @IdRes int checkedId) {
                // Same pattern for airflow: modle_rb5 to modle_rb7 map to list indexes 4–6, and
                // unknown ids change nothing.
                int p = -1;
                switch (checkedId) {
                    case R.id.modle_rb5:
                        p = 4;
                        break;
                    case R.id.modle_rb6:
                        p = 5;
                        break;
                    case R.id.modle_rb7:
                        p = 6;
                        break;

                }
                if (p != -1) {
                    windModleCode = mRadioItemBeanList.get(p).getOperCodesBean();
                }
            }
        });


    }


    /**
     * Restores earlier choices by checking every button whose code appears in the device's codes,
     * which fires the listeners above. The order of codes matters: if the power-on code comes
     * first, the defaults are applied and later mode or airflow codes replace them. If a mode code
     * comes first, modleCodes is already set and the power listener keeps it.
     */
    private void setStatus() {
        for (OperCodesBean bean : deviceBean.getOperCodes()) {
            for (RadioItemBean itemBean : mRadioItemBeanList) {
                if (TextUtils.equals(bean.getOperCode(), itemBean.getOperCodesBean().getOperCode())) {
                    itemBean.getRb().setChecked(true);

                }
            }
        }

    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        tv.setText("添加执行任务");
        // Hidden until a power option is chosen, either by the user or by setStatus.
        btn_right.setVisibility(View.GONE);
        btn_right.setText("保存");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void clickEvents() {
        // throttleFirst ignores further taps within 500 ms of an accepted one, so a quick double
        // tap does not save twice.
        RxView.clicks(btn_right)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        List<OperCodesBean> operCodesBeanList = new ArrayList<>();
                        // The summary starts with the power label, then adds "keyName:operValue"
                        // for mode and airflow, each followed by two spaces. Power codes have an
                        // empty key name, so they get no prefix.
                        String resultTv = powerCodes.getOperValue() + "  ";
                        operCodesBeanList.add(powerCodes);
                        if (modleCodes != null) {
                            resultTv += modleCodes.getKeyName() + ":" + modleCodes.getOperValue() + "  ";
                            operCodesBeanList.add(modleCodes);
                        }
                        if (windModleCode != null) {
                            operCodesBeanList.add(windModleCode);
                            resultTv += windModleCode.getKeyName() + ":" + windModleCode.getOperValue() + "  ";
                        }
                        data.setOperCodes(operCodesBeanList);
                        data.setDeviceDetails(resultTv);
                        // The local path returns result code 10012 without a network call. The
                        // remote path returns 10011 only after the server accepts the change.
                        if (isLocal) {
                            Intent i = new Intent();
                            Bundle b = new Bundle();
                            b.putSerializable("data", data);
                            i.putExtras(b);
                            setResult(10012, i);
                            finish();
                        } else {
                            updateSceneDeviceOper();
                        }

                    }
                });
    }

    /**
     * Sends the codes and summary set on data by the save handler, so it must only run after them.
     * It shows the loading dialog until the request finishes or fails.
     */
    private void updateSceneDeviceOper() {
        shapeLoadingDialog.show();
        Param param = new Param();
        Param.ParamBean bean = new Param.ParamBean();
        bean.setMac(data.getMac());
        bean.setOperCodes(data.getOperCodes());
        // String concatenation turns the numeric user id into the string the request bean expects.
        bean.setUserId(CommandConstant.user.getUserId() + "");
        bean.setScDevId(data.getScDevId());
        bean.setDeviceDetails(data.getDeviceDetails());
        param.setParam(bean);

        addSubscribe(RetrofitManager.getInstance().createService()
                .updateSceneDeviceOper(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Only the return code "000000" counts as success. Any other code keeps
                        // the screen open and shows the server message, which appears as "null"
                        // when absent because of the concatenation.
                        if (TextUtils.equals(baseBean.getRetCode(), "000000")) {
                            Intent i = new Intent();
                            Bundle b = new Bundle();
                            b.putSerializable("data", data);
                            i.putExtras(b);
                            setResult(10011, i);
                            finish();
                        } else {
                            DialogUtil.showSingleConfirmDialog(baseBean.getRetMsg() + "", mContext);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The dialog is dismissed here as well as in onFinish, so it closes on
                        // failure whether or not onFinish also runs.
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }
                }));
    }


    /**
     * Starts this screen for a result with request code 1010. The caller then receives 10011 or
     * 10012 along with the updated device under the "data" key.
     */
    public static void toPage(Activity activity, AddSceneParams.ParamBean.DevicesBean devicesBean, boolean isLocal) {
        Intent intent = new Intent(activity, UpdateSceneClenerSettingActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("device", devicesBean);
        intent.putExtras(b);
        intent.putExtra("isLocal", isLocal);
        activity.startActivityForResult(intent, 1010);
    }
}
