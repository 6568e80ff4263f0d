package com.zalvafen.smarthome.ui.sdkHaier;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.google.gson.Gson;
import com.talbetec.pluginlibrary.bean.BindRecordBean;
import com.talbetec.pluginlibrary.utils.BindRecordDao;
import com.jakewharton.rxbinding.view.RxView;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.mediatek.elian.ElianNative;
import com.netease.qingguo.manager.QGCameraManager;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseApplication;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseCallback;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.bean.Binded;
import com.zalvafen.smarthome.bean.OnLine;
import com.zalvafen.smarthome.bean.OperateActionBean;
import com.zalvafen.smarthome.bean.UnBindDeviceBean;
import com.zalvafen.smarthome.bean.params.DeviceStatusBeanWater;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareCheckBean;
import com.zalvafen.smarthome.ui.equipment.WaterHeaterOpointment;
import com.zalvafen.smarthome.ui.equipment.updateOpointmentListBean;
import com.zalvafen.smarthome.ui.main.beans.LoginBean1;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkaircheck720.AirParams;
import com.zalvafen.smarthome.ui.sdkaircheck720.CheckInfoValueBean;
import com.zalvafen.smarthome.ui.sdkjd.JdUnbindBean;
import com.zalvafen.smarthome.ui.sdkjd.test.GsonUtils;
import com.zalvafen.smarthome.ui.sdkjd.test.JdSdkDeviceUtils;
import com.zalvafen.smarthome.ui.userCenter.m.ActivityBean;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.utils.Util;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.NumberPickerView;
import com.zalvafen.smarthome.widget.SwitchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceManager {
    /**
     * Pause flag for polling, volatile because the pool thread in doTask reads it while
     * main-thread callbacks write it. operateDevice and isOnline set it false when a request
     * starts and true in onFinish, so the poll loop exits and getPushData drops replies while that
     * request is in flight.
     */
    public volatile boolean mTaskIsActivie = false;
    /**
     * Host activity. It supplies shapeLoadingDialog, addSubscribe and resources, and its class
     * name is what isForeground compares against the top task while polling.
     */
    private BaseActivity mContext;
    /**
     * Stays null when the manager comes from the one-argument getInstance. The appointment
     * methods, getPushData and the request part of operateDevice read it, so callers of those need
     * the two-argument factory.
     */
    private DeviceNewBean.DataBean deviceItem;
    /**
     * Reused buffer for operateDevice: cleared on each call, then filled with operCode/operValue
     * maps and sent as "operCodes". Because it is shared, a second call clears the list the first
     * call put into its params.
     */
    private List<Map<String, String>> commandList = new ArrayList<>();
    /**
     * Seconds left before the next poll. The doTask loop decrements it once per second under the
     * instance lock, and resetTaskTime reloads it from the user's polling time. It starts at 30
     * until a reset runs with a logged-in user.
     */
    int taskTotleTime = 30;
    /**
     * Backing list of MListAdapter; the adapter holds this same instance. Code must therefore
     * clear and refill it in place and then call notifyDataSetChanged, never reassign it after
     * initOrderList. Dialogs and callbacks index it by row position.
     */
    private ArrayList<WaterHeaterOpointment> appointMentList;
    /**
     * One adapter instance serves both list views passed to initOrderList, so one
     * notifyDataSetChanged refreshes both.
     */
    private MListAdapter lisAdapter;

    /**
     * Status codes sent as Message.what. isOnLine (1) is also stored as a slot's onOff value,
     * which MListAdapter reads as "switch opened".
     */
    public static final int isOnLine = 1;//在线
    public static final int isOffLine = 0;//不在线
    public static final int isError = 2;
    public static final int MSG_ONOFF_STATUS = 0;
    public static final int MSG_MAIN_STATUS = 1;

    /**
     * False while an appointment fetch is pending, and set true in that fetch's onFailure and
     * onFinish. Row taps and switch-on gestures in MListAdapter do nothing while it is false.
     */
    private boolean getAppointDataFaile;
    /**
     * Holds the dialog most recently opened by showDlg, showDlg2, showActivityDlg or a bindDevice
     * failure. Their click listeners dismiss through this field, reading it at click time.
     */
    private CustomDialog dlg;


    /**
     * Private constructors: instances are built only through the getInstance factories.
     */
    private DeviceManager(DeviceNewBean.DataBean deviceItem, BaseActivity mContext) {
        this.deviceItem = deviceItem;
        this.mContext = mContext;
    }

    private DeviceManager(BaseActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Each call builds a new manager and caches nothing. Polling state, the appointment list and
     * the pause flag therefore belong to the returned object alone.
     */
    public static DeviceManager getInstance(DeviceNewBean.DataBean deviceItem, BaseActivity mContext) {
        return new DeviceManager(deviceItem, mContext);
    }

    public static DeviceManager getInstance(BaseActivity mContext) {
        return new DeviceManager(mContext);
    }

    /**
     * Returns true only for an 11-character string that starts with "1"; the other characters are
     * not checked. Examples: "13800000000" passes, "1380000000" (10 chars) fails, "23800000000"
     * fails. Null or empty input fails through TextUtils.isEmpty.
     */
    public static boolean checkCellphone(String cellphone) {
        if (!TextUtils.isEmpty(cellphone)) {
            if (!cellphone.startsWith("1") || cellphone.length() != 11) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }

    }

    /**
     * Both list views share one adapter over appointMentList. The adapter must exist before
     * initDefualtDta runs, because that method notifies it. Three placeholder rows show at once,
     * and getAppointmentList replaces them when its reply arrives.
     */
    public void initOrderList(ListView lst_appoint, ListView lv_mystatus) {
        appointMentList = new ArrayList<>();
        lisAdapter = new MListAdapter(appointMentList, mContext);
        lst_appoint.setAdapter(lisAdapter);
        lv_mystatus.setAdapter(lisAdapter);
        initDefualtDta();
        getAppointmentList();
    }

    /**
     * Fills exactly three placeholder slots, each switched off and labelled "00:00 关闭". Only onOff
     * and the detail text are set here; the slots get real data only from getAppointmentList.
     */
    private void initDefualtDta() {
        appointMentList.clear();
        for (int i = 0; i < 3; i++) {
            WaterHeaterOpointment opointment = new WaterHeaterOpointment();
            opointment.setOnOff(isOffLine);
            opointment.setDeviceDetails("00:00 关闭");
            appointMentList.add(opointment);
        }
        lisAdapter.notifyDataSetChanged();
    }

    /**
     * Edit dialog for slots of devices whose type is not "6". It works on the first device of the
     * slot, so the slot must hold at least one device. The chosen time, operation and repeat type
     * are written into that device and sent through updateBaseEntity.
     */
    private void initChooseInfoDialog(int position) {
        final WaterHeaterOpointment.DevicesBean opDevice = appointMentList.get(position).getDevices().get(0);

        // The dialog is full width and 70% of the screen height from AppUtil.gethighsize; for
        // example, a height of 1920 gives 1920 * 7 / 10 = 1344.
        final CustomDialog customDialog = new CustomDialog(mContext, WindowManager.LayoutParams.MATCH_PARENT, AppUtil.gethighsize(mContext) * 7 / 10, R.layout.choose_w_h_layout, R.style.Customdialog_theme, Gravity.CENTER);
        customDialog.show();
        final NumberPickerView mPickerViewH = (NumberPickerView) customDialog.findViewById(R.id.picker_hour);
        final NumberPickerView mPickerViewM = (NumberPickerView) customDialog.findViewById(R.id.picker_minute);
        TextView selectTemperature = (TextView) customDialog.findViewById(R.id.select_temperature);
        Button cancelButton = (Button) customDialog.findViewById(R.id.btn_cancel);
        Button sureButton = (Button) customDialog.findViewById(R.id.btn_sure);
        final RadioGroup rg_type = (RadioGroup) customDialog.findViewById(R.id.rp);
        // initChooseInfoDialogWater uses the same layout, choose_w_h_layout. This variant makes
        // machine_swatch visible and hides pl_progress, so the operation choice replaces the
        // temperature controls.
        customDialog.findViewById(R.id.machine_swatch).setVisibility(View.VISIBLE);
        customDialog.findViewById(R.id.pl_progress).setVisibility(View.GONE);

        RadioGroup rg_opreation = (RadioGroup) customDialog.findViewById(R.id.rg_machine_operation);

        // The pickers show these string arrays, but the confirm handler reads getValue() as a
        // number and zero-pads it, so the picker values are the numeric hour and minute.
        String[] hours = mContext.getResources().getStringArray(R.array.hour_display);
        String[] minutes = mContext.getResources().getStringArray(R.array.minute_display);

        mPickerViewH.refreshByNewDisplayedValues(hours);
        mPickerViewM.refreshByNewDisplayedValues(minutes);

        mPickerViewH.setHintText("时");
        mPickerViewM.setHintText("分");

        // onoffBean and onoffStr are fields, rebuilt every time this dialog opens and changed by
        // the listener below. The try block at the end usually checks a radio button, which runs
        // this listener and replaces the initial code with the open or close pair.
        onoffBean = new WaterHeaterOpointment.DevicesBean.OperCodesBean();
        onoffBean.setOperCode("OP000295");
        onoffStr = "打开";
        rg_opreation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_open:
                        onoffStr = "打开";
                        onoffBean.setOperCode("OP000001");
                        onoffBean.setOperValue("start");
                        break;
                    case R.id.rb_close:
                        onoffStr = "关闭";
                        onoffBean.setOperCode("OP000002");
                        onoffBean.setOperValue("stop");
                        break;
                }
            }
        });
        // Repeat type sent as typeId: "1" for rb_one and "2" for rb_every_day. The default is "2"
        // until a radio button is checked. The same field is shared with the water dialog.
        typeId = "2";
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_one:
                        typeId = "1";
                        break;
                    case R.id.rb_every_day:
                        typeId = "2";
                        break;
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        // throttleFirst passes the first tap and ignores further taps for 500 ms, so a quick
        // double tap sends a single update.
        RxView.clicks(sureButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        // The slot's own oper-code list is changed in place and left holding only
                        // onoffBean. The slot's device is edited in memory before the request is
                        // sent; the row text is refreshed only when updateBaseEntity succeeds.
                        List<WaterHeaterOpointment.DevicesBean.OperCodesBean> operCodes = opDevice.getOperCodes();
                        operCodes.clear();
                        operCodes.add(onoffBean);
                        // Zero-pads both fields. For example, hour 7 and minute 5 give times
                        // "07:05" and a delay time of "07:05:00".
                        String minute = mPickerViewM.getValue() + "";
                        if (minute.length() < 2) {
                            minute = "0" + minute;
                        }
                        String hour = mPickerViewH.getValue() + "";
                        if (hour.length() < 2) {
                            hour = "0" + hour;
                        }
                        String times = hour + ":" + minute;
                        opDevice.setDelayTime(times + ":00");
                        opDevice.setOperCodes(operCodes);
                        // The detail text is "HH:mm <operation>", with " 每天" appended for typeId
                        // "2", for example "07:05 打开 每天". The try block below splits it on spaces
                        // and treats a third token as every day, so this format and that parser
                        // must match.
                        if (TextUtils.equals("2", typeId)) {
                            opDevice.setDeviceDetails(times + " " + onoffStr + " " + "每天");
                        } else {
                            opDevice.setDeviceDetails(times + " " + onoffStr);
                        }
                        updateBaseEntity(position, "1", typeId, appointMentList.get(position), customDialog);

                    }
                });

        //设置滚动值
        try {
            // Restores the pickers from the slot's detail text. A placeholder such as "00:00 关闭"
            // gives hour 0, minute 0, the close button and one-time repeat. Any text that does not
            // split into the expected parts throws, and the catch leaves the pickers and radios at
            // their defaults.
            String tmpDates[] = appointMentList.get(position).getDeviceDetails().trim().split(" ");
            String times = tmpDates[0];
            String status = tmpDates[1];
            String tmpTimes[] = times.split(":");
            mPickerViewH.setValue(Integer.parseInt(tmpTimes[0]));
            mPickerViewM.setValue(Integer.parseInt(tmpTimes[1]));

            if (TextUtils.equals("打开", status)) {
                rg_opreation.check(R.id.rb_open);
            } else {
                rg_opreation.check(R.id.rb_close);
            }
            if (tmpDates.length > 2) {
                rg_type.check(R.id.rb_every_day);
            } else {
                rg_type.check(R.id.rb_one);
            }
        } catch (Exception e) {

        }


    }

    /**
     * Edit dialog for device type "6". It adds a temperature seekbar covering 35 to 75 degrees and
     * has no open/close choice. Like the other dialog, it edits the slot's first device and saves
     * through updateBaseEntity.
     */
    private void initChooseInfoDialogWater(int position) {
        WaterHeaterOpointment.DevicesBean.OperCodesBean mOperCodesBean1;
        WaterHeaterOpointment.DevicesBean.OperCodesBean mOperCodesBean2;
        final WaterHeaterOpointment.DevicesBean opDevice = appointMentList.get(position).getDevices().get(0);

        final CustomDialog customDialog = new CustomDialog(mContext, WindowManager.LayoutParams.MATCH_PARENT, AppUtil.gethighsize(mContext) * 7 / 10, R.layout.choose_w_h_layout, R.style.Customdialog_theme, Gravity.CENTER);
        customDialog.show();
        final NumberPickerView mPickerViewH = (NumberPickerView) customDialog.findViewById(R.id.picker_hour);
        final NumberPickerView mPickerViewM = (NumberPickerView) customDialog.findViewById(R.id.picker_minute);
        SeekBar seekBar = (SeekBar) customDialog.findViewById(R.id.seekBar);
        final TextView selectTemperature = (TextView) customDialog.findViewById(R.id.select_temperature);
        Button cancelButton = (Button) customDialog.findViewById(R.id.btn_cancel);
        Button sureButton = (Button) customDialog.findViewById(R.id.btn_sure);
        final RadioGroup rg_type = (RadioGroup) customDialog.findViewById(R.id.rp);

        String[] hours = mContext.getResources().getStringArray(R.array.hour_display);
        String[] minutes = mContext.getResources().getStringArray(R.array.minute_display);

        mPickerViewH.refreshByNewDisplayedValues(hours);
        mPickerViewM.refreshByNewDisplayedValues(minutes);

        mPickerViewH.setHintText("时");
        mPickerViewM.setHintText("分");


        //操作指令
        final List<WaterHeaterOpointment.DevicesBean.OperCodesBean> operCodes = opDevice.getOperCodes();
        // mOperCodesBean1 is appended on confirm. mOperCodesBean2 carries the temperature, starts
        // at "35" and is updated by the seekbar.
        mOperCodesBean1 = new WaterHeaterOpointment.DevicesBean.OperCodesBean();
        mOperCodesBean1.setOperCode("OP000102");
        mOperCodesBean1.setOperValue("on");
        mOperCodesBean2 = new WaterHeaterOpointment.DevicesBean.OperCodesBean();
        mOperCodesBean2.setOperCode("OP000103");
        mOperCodesBean2.setOperValue("35");

        // Reset to every day each time the dialog opens; the radio listener and the restore step
        // below overwrite it.
        typeId = "2";
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_one:
                        typeId = "1";
                        break;
                    case R.id.rb_every_day:
                        typeId = "2";
                        break;
                }

            }
        });

        // Progress runs from 0 to 40 and is shifted by 35, so the range is 35 to 75; progress 20
        // shows "55°C" and sends "55". Each change empties the slot's oper codes and leaves only
        // the temperature bean. SeekBar calls this listener for setProgress in the restore step as
        // well, whenever the value actually changes.
        seekBar.setMax(40);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress = progress + 35;
                selectTemperature.setText(progress + "°C");
                mOperCodesBean2.setOperValue(progress + "");
                operCodes.clear();
                operCodes.add(mOperCodesBean2);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        RxView.clicks(sureButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Same zero-padding as the other dialog: hour 9 and minute 30 become
                        // "09:30", sent as "09:30:00".
                        String minute = mPickerViewM.getValue() + "";
                        if (minute.length() < 2) {
                            minute = "0" + minute;
                        }
                        String hour = mPickerViewH.getValue() + "";
                        if (hour.length() < 2) {
                            hour = "0" + hour;
                        }
                        String times = hour + ":" + minute;
                        opDevice.setDelayTime(times + ":00");
                        // Walks backwards so removals do not shift indices that are still to be
                        // checked. Dropping every earlier OP000102 entry before appending
                        // mOperCodesBean1 keeps repeated confirms from stacking duplicates. A
                        // typical result is [temperature, OP000102].
                        for (int i = operCodes.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals("OP000102", operCodes.get(i).getOperCode())) {
                                operCodes.remove(i);
                            }
                        }
                        operCodes.add(mOperCodesBean1);
                        opDevice.setOperCodes(operCodes);

                        // The second token is the label text, for example "09:30 55°C 每天". The
                        // restore step reads that token back as the temperature.
                        if (TextUtils.equals("2", typeId)) {
                            opDevice.setDeviceDetails(times + " " + selectTemperature.getText().toString() + " " + "每天");
                        } else {
                            opDevice.setDeviceDetails(times + " " + selectTemperature.getText().toString());
                        }
                        updateBaseEntity(position, "1", typeId, appointMentList.get(position), customDialog);

                    }
                });


        //设置滚动值
        try {
            // The second token is parsed as a temperature, with either the "℃" or the "°C" suffix
            // removed, and 35 is subtracted: "55°C" gives progress 20. A token with neither
            // suffix, such as the placeholder's "关闭", gives progress 0. A parse failure skips the
            // rest of the restore.
            String tmpDates[] = appointMentList.get(position).getDeviceDetails().trim().split(" ");
            String times = tmpDates[0];
            String opertion = tmpDates[1];
            if (opertion.contains("℃")) {
                seekBar.setProgress(Integer.parseInt(opertion.replaceAll("℃", "")) - 35);
            } else if (opertion.contains("°C")) {
                seekBar.setProgress(Integer.parseInt(opertion.replaceAll("°C", "")) - 35);
            } else {
                seekBar.setProgress(0);
            }

            String tmpTimes[] = times.split(":");
            mPickerViewH.setValue(Integer.parseInt(tmpTimes[0]));
            mPickerViewM.setValue(Integer.parseInt(tmpTimes[1]));
            if (tmpDates.length > 2) {
                rg_type.check(R.id.rb_every_day);
            } else {
                rg_type.check(R.id.rb_one);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Repeat type currently chosen in whichever edit dialog is open; updateBaseEntity receives it
     * as i_typeId.
     */
    private String typeId;
    /**
     * Saves one slot. It sends the slot's scId, the user id, isType "1", the on/off flag, the
     * repeat type, the device mac and the slot's edited device list. On success it closes the edit
     * dialog, copies the first device's detail text onto the slot and marks the slot on (value 1).
     * When offline it shows a dialog and sends nothing.
     */
    private void updateBaseEntity(final int position, final String isOnOff, final String i_typeId, final WaterHeaterOpointment bean, final Dialog dlg) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        mContext.shapeLoadingDialog.show();
        updateOpointmentListBean baseEntity = new updateOpointmentListBean();
        updateOpointmentListBean.ParamBean mEnviroParams = new updateOpointmentListBean.ParamBean();
        mEnviroParams.setScId(bean.getScId() + "");
        // CommandConstant.user must be set; getUserId() is called on it directly.
        mEnviroParams.setUserId(CommandConstant.user.getUserId() + "");
        mEnviroParams.setIsType("1");
        mEnviroParams.setOnOff(isOnOff);
        mEnviroParams.setTypeId(i_typeId);
        mEnviroParams.setBaseMac(deviceItem.getMac());
        mEnviroParams.setDevices(bean.getDevices());
        baseEntity.setParam(mEnviroParams);
        //创建一个观察者(事件使用者)
        Subscription subscribe = RetrofitManager.getInstance().createService().updateBaseEntity(baseEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                               @Override
                               public void onSuccess(BaseBean baseBean) {
                                   // retCode "000000" is the only success branch. Any other code
                                   // shows the server message and leaves the edit dialog open so
                                   // the user can retry. The loading dialog is hidden here and in
                                   // onFailure, not in onFinish.
                                   if (TextUtils.equals(baseBean.getRetCode(), "000000")) {
                                       dlg.dismiss();
                                       ToastUtils.showCenter(mContext, "更新预约成功");
                                       WaterHeaterOpointment.DevicesBean tmp = bean.getDevices().get(0);
                                       appointMentList.get(position).setDeviceDetails(tmp.getDeviceDetails());
                                       appointMentList.get(position).setOnOff(isOnLine);
                                       lisAdapter.notifyDataSetChanged();
                                   } else {
                                       DialogUtil.showSingleConfirmDialog("" + baseBean.getRetMsg(), mContext);
                                   }
                                   mContext.shapeLoadingDialog.dismiss();

                               }

                               @Override
                               public void onFailure(String msg) {
                                   ToastUtil.ShowToast_long(mContext, msg);
                                   mContext.shapeLoadingDialog.dismiss();
                               }

                               @Override
                               public void onFinish() {

                               }

                               @Override
                               public void onLaunch() {

                               }
                           }
                );
        mContext.addSubscribe(subscribe);

    }

    /**
     * Inner, non-static adapter, so rows can read getAppointDataFaile and deviceItem and call the
     * outer fetch, dialog and sceneOpen methods. Its own dlg field hides the outer one. list is
     * the same object as appointMentList.
     */
    class MListAdapter extends BaseAdapter {

        private CustomDialog dlg;
        private List<WaterHeaterOpointment> list;
        private BaseActivity mContext;

        public MListAdapter(List<WaterHeaterOpointment> list, BaseActivity mContext) {
            this.list = list;
            this.mContext = mContext;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final WaterHeaterOpointment bean = list.get(position);
            // A new row is inflated on every call, so each row's listeners capture the current
            // bean and position.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.appointment_item, null);
            final SwitchView s = (SwitchView) itemView.findViewById(R.id.check_status);
            TextView tvModleText = (TextView) itemView.findViewById(R.id.tvModleText);
            tvModleText.setText("" + bean.getDeviceDetails());
            // Only onOff == 1 shows the switch opened; 0 or any other value shows it closed.
            if (bean.getOnOff() == 1) {
                s.setOpened(true);
            } else {
                s.setOpened(false);
            }
            s.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    // Switching on is ignored while the list fetch is pending. A slot with no
                    // delay time offers a retry dialog that reloads the list. Switching off has
                    // neither check.
                    if (!getAppointDataFaile) {
                        return;
                    }
                    if (TextUtils.isEmpty(bean.getDelayTime())) {
                        dlg = DialogUtil.showSingleConfirmDialog("预约数据获取失败，点击重试!", "重试", mContext, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                                getAppointmentList();
                            }
                        });
                        return;
                    }
                    sceneOpen(true, bean, position);

                }

                @Override
                public void toggleToOff(SwitchView view) {
                    sceneOpen(false, bean, position);
                }
            });
            itemView.findViewById(R.id.kk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same checks as switching on. A slot with no delay time has no schedule to
                    // edit, so the user is offered a reload instead of the edit dialog.
                    if (!getAppointDataFaile) {
                        return;
                    }
                    if (TextUtils.isEmpty(bean.getDelayTime())) {
                        dlg = DialogUtil.showSingleConfirmDialog("预约数据获取失败，点击“确定”重试!", "重试", mContext, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                                getAppointmentList();
                            }
                        });
                        return;
                    }

                    // Device type "6" opens the temperature dialog; every other type opens the
                    // open/close dialog.
                    if (TextUtils.equals("6", deviceItem.getDeviceType())) {
                        initChooseInfoDialogWater(position);
                    } else {
                        initChooseInfoDialog(position);
                    }
                }
            });

            return itemView;
        }

    }

    /**
     * Enables or disables one slot on the server with onOff "1" or "0". When offline it shows a
     * dialog and sends nothing.
     */
    private void sceneOpen(final boolean onOff, final WaterHeaterOpointment scenes, final int position) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        mContext.shapeLoadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("baseMac", deviceItem.getMac());
        params.put("scId", scenes.getScId());
        params.put("onOff", "" + (onOff ? "1" : "0"));//0:关闭；1：开启
        params.put("userId", CommandConstant.user.getUserId());
        BaseParams mBaseParams = new BaseParams();
        mBaseParams.setParam(params);
        Subscription subscribe = RetrofitManager.getInstance().createService().onOffBaseEntity(mBaseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (TextUtils.equals(baseBean.getRetCode(), "000000")) {
                            // The slot's onOff changes only after retCode "000000". The refresh
                            // then redraws every switch from the list, so a rejected toggle is
                            // shown in its old state again.
                            appointMentList.get(position).setOnOff(onOff ? 1 : 0);
                            lisAdapter.notifyDataSetChanged();
                        } else {
                            DialogUtil.showSingleConfirmDialog("" + baseBean.getRetMsg(), mContext);
                        }


                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The loading dialog is hidden in both onFailure and onFinish, so the
                        // request ends with it closed whichever callbacks run.
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscribe);
    }

    private String onoffStr;
    private WaterHeaterOpointment.DevicesBean.OperCodesBean onoffBean;

    /**
     * Loads the appointment slots for this device's mac and supply code. The flag is cleared
     * first, so rows ignore input until the reply is handled. When offline, only a toast is shown
     * and the flag stays false.
     */
    private void getAppointmentList() {
        getAppointDataFaile = false;
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }

        Map<String, Object> params = new HashMap();
        // typeTypeidentifier is sent only when the device has a type; the key is left out
        // otherwise.
        if (deviceItem.getType() != null) {
            params.put("typeTypeidentifier", deviceItem.getType().getTypeIdentifier());
        }
        params.put("isType", "1");
        params.put("supplyCode", deviceItem.getSupplyCode());
        params.put("baseMac", deviceItem.getMac());
        params.put("userId", CommandConstant.user.getUserId());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);
        //创建一个观察者(事件使用者)
        Subscription subscribe = RetrofitManager.getInstance().createService().getByMac(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<WaterHeaterOpointment>>>(mContext) {
                               @Override
                               public void onSuccess(BaseBean<List<WaterHeaterOpointment>> baseEntity) {
                                   // The list is cleared before retCode is checked. A non-success
                                   // reply therefore leaves the rows empty and removes the
                                   // placeholders too.
                                   appointMentList.clear();
                                   if (TextUtils.equals(baseEntity.getRetCode(), "000000")) {
                                       appointMentList.addAll(baseEntity.getData());
                                   }
                                   lisAdapter.notifyDataSetChanged();
                               }

                               @Override
                               public void onFailure(String msg) {
                                   ToastUtils.showCenter(mContext, "查询预约列表失败～");
                                   getAppointDataFaile = true;
                               }

                               // The flag is also set here, so once the request completes the rows
                               // accept taps again whether or not the data arrived.
                               @Override
                               public void onFinish() {
                                   getAppointDataFaile = true;
                                   mContext.shapeLoadingDialog.dismiss();
                               }

                               @Override
                               public void onLaunch() {

                               }
                           }
                );
        mContext.addSubscribe(subscribe);
    }

    /**
     * Sends one command code and value to the device. On retCode "000000" it toasts and sends
     * what=1 to mHandler, if one was given. Polling is paused from the start of the request until
     * onFinish. The loading dialog is made non-cancelable so the user cannot dismiss it during the
     * request.
     */
    public void operateDevice(final String commandCode, final String commandValue, final Handler mHandler) {
        mContext.shapeLoadingDialog.setCancelable(false);
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        mTaskIsActivie = false;


        // The single action is wrapped in a list and copied into commandList as operCode/operValue
        // maps, the shape the "operCodes" parameter is sent in.
        List<OperateActionBean> bean = new ArrayList<>();
        bean.add(new OperateActionBean(commandCode, commandValue));
        commandList.clear();
        mContext.shapeLoadingDialog.show();
        if (deviceItem == null) {
            return;
        }
        for (OperateActionBean commandBean : bean) {
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("operCode", commandBean.getCode());
            tempMap.put("operValue", commandBean.getValue());
            commandList.add(tempMap);
        }
        Map<String, Object> params = new HashMap();
        params.put("supplyCode", deviceItem.getSupplyCode());
        if (deviceItem.getType() != null) {
            params.put("typeTypeidentifier", deviceItem.getType().getTypeIdentifier());
        }
        params.put("userId", "" + CommandConstant.user.getUserId());
        params.put("mac", deviceItem.getMac());
        params.put("operCodes", commandList);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);

        //创建一个观察者(事件使用者)
        Subscription subscribe = RetrofitManager.getInstance().createService().operate(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                               @Override
                               public void onSuccess(BaseBean baseEntity) {

                                   // Any other retCode shows the server message as a toast and
                                   // sends nothing to the handler.
                                   if (baseEntity.getRetCode().equals("000000")) {
                                       ToastUtil.ShowToast_long(mContext, "操作成功");
                                       if (mHandler != null) {
                                           mHandler.sendEmptyMessage(1);
                                       }
                                   } else {
                                       ToastUtils.showCenter(mContext, baseEntity.getRetMsg() + "");

                                   }
                               }

                               @Override
                               public void onFailure(String msg) {
                                   ToastUtil.ShowToast_long(mContext, msg);
                                   mContext.shapeLoadingDialog.dismiss();
                               }

                               @Override
                               public void onFinish() {
                                   // Setting the flag here restarts polling: the next doTask pass
                                   // re-enters its loop once this is true.
                                   mContext.shapeLoadingDialog.dismiss();
                                   mTaskIsActivie = true;

                               }

                               @Override
                               public void onLaunch() {

                               }
                           }
                );
        mContext.addSubscribe(subscribe);

    }

    /**
     * Online check for supply code "HEALTH", based on the health-result endpoint. The response
     * data is cast to a String and parsed as JSON. If it contains a "pm2.5" entry the handler gets
     * what=1; a JSONException, including a missing "pm2.5" key, or a request failure sends what=0.
     * It neither shows the loading dialog nor touches the polling flag.
     */
    private void check720IfOnline(BaseActivity mActivity, DeviceNewBean.DataBean deviceItem, final Handler mHandler) {
        AirParams baseParams = new AirParams();
        AirParams.ParamBean bean = new AirParams.ParamBean(deviceItem.getMac());
        baseParams.setParam(bean);
        Subscription subscribe = RetrofitManager.getInstance().createService().getHealthResult(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mActivity) {
                    @Override
                    public void onSuccess(BaseBean response) {
                        String status = (String) response.getData();

                        try {

                            Gson mGson = new Gson();
                            JSONObject json = new JSONObject(status);
                            Log.d("okhttp", json.toString());
                            CheckInfoValueBean checkInfoValueBean = mGson.fromJson(String.valueOf(json.get("pm2.5")), CheckInfoValueBean.class);
                            mHandler.sendEmptyMessage(1);

                        } catch (JSONException e) {
                            mHandler.sendEmptyMessage(0);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        mHandler.sendEmptyMessage(0);

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {


                    }
                });
        mActivity.addSubscribe(subscribe);
    }

    /**
     * Reports isOnLine or isOffLine to mHandler. It uses the activity and device passed in, not
     * the fields, though it changes this manager's polling flag. "HEALTH" devices go to
     * check720IfOnline instead. The device's supply code must be non-null because equals is called
     * on it.
     */
    public void isOnline(final BaseActivity mContext, DeviceNewBean.DataBean deviceItem,
                         final Handler mHandler) {

        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtil.ShowToast_long(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }

        if (deviceItem.getSupplyCode().equals("HEALTH")) {
            check720IfOnline(mContext, deviceItem, mHandler);
            return;
        }
        mTaskIsActivie = false;
        String userId = CommandConstant.user.getUserId() + "";

        BaseParams baseParams = new BaseParams();

        Map<String, Object> params = new HashMap();
        params.put("userId", userId);
        params.put("mac", deviceItem.getMac());
        params.put("supplyCode", deviceItem.getSupplyCode());
        params.put("operCode", "OP000044");
        baseParams.setParam(params);

        Subscription subscribe = RetrofitManager.getInstance().createService().isOnLine(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<OnLine>>(mContext) {
                    @Override
                    public void onSuccess(BaseBean<OnLine> bean) {

                        // A non-success retCode counts as offline, the same as an online flag of
                        // false or a request failure.
                        if (bean.getRetCode().equals("000000")) {
                            if (bean.getData().isOnline()) {
                                mHandler.sendEmptyMessage(isOnLine);
                            } else {
                                mHandler.sendEmptyMessage(isOffLine);
                            }

                        } else {
                            mHandler.sendEmptyMessage(isOffLine);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mHandler.sendEmptyMessage(isOffLine);
                        mContext.shapeLoadingDialog.dismiss();

                    }

                    @Override
                    public void onFinish() {
                        // Setting the flag here, as operateDevice also does, is what allows
                        // doTask's loop to run.
                        mContext.shapeLoadingDialog.dismiss();
                        mTaskIsActivie = true;
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscribe);

    }


    /**
     * Poll cycle. It reloads the countdown and starts a task on the shared pool right away. That
     * task ticks once per second while polling is active and the host activity is the top task,
     * and calls getPushData each time the countdown reaches exactly 0. When the loop exits, the
     * method either reschedules itself through mHandler after 1 s, as long as the activity is
     * still in front and alive, or stops.
     */
    public void doTask(final Handler mHandler) {

        Log.d(mContext.getClass().getName(), ":++++ 轮询暂停");
        resetTaskTime();
        BaseApplication.scheduledThreadPool.schedule(new Runnable() {
            @Override
            public void run() {

                // The loop is left as soon as the flag goes false during a request or the activity
                // leaves the top of the task. The exit path then decides whether to come back in
                // one second.
                while (mTaskIsActivie && isForeground(mContext, mContext.getClass().
                        getName())) {
                    SystemClock.sleep(1000);
                    // Synchronized on the manager, like resetTaskTime, so a decrement and a reset
                    // never interleave. Example with polling time 5: the fifth tick reaches 0 and
                    // polls. Later ticks go to -1, -2 and so on without polling again, because
                    // only 0 triggers, until onFinish of that poll resets the countdown to 5.
                    synchronized (DeviceManager.this) {
                        --taskTotleTime;
                        if (taskTotleTime == 0) {
                            Log.d(mContext.getClass().getName(), ":++++ 轮询中");
                            getPushData(mHandler);
                        }
                    }

                }
                // Rescheduling through the Handler, rather than looping forever on the pool
                // thread, lets a paused loop restart once the pause ends. Each restart calls
                // resetTaskTime, so the countdown starts over.
                if (isForeground(mContext, mContext.getClass().getName()) && !mContext.isDestroyed() && !mContext.isFinishing()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doTask(mHandler);
                        }
                    }, 1000);
                } else {

                    Log.d(mContext.getClass().getName(), ":++++ 结束轮询");
                    return;

                }
            }
        }, 0, TimeUnit.SECONDS);


    }


    /**
     * One poll of device state, sending the user id, mac, supply code and device type. It does
     * nothing when no user is logged in. The handler gets a Message whose obj is the "status"
     * entry of the response data and whose what reflects the retCode.
     */
    private void getPushData(final Handler mHandler) {
        if (CommandConstant.user == null) {
            return;
        }
        Map<String, Object> params = new HashMap();
        params.put("userId", "" + CommandConstant.user.getUserId());
        params.put("mac", "" + deviceItem.getMac());
        params.put("supplyCode", "" + deviceItem.getSupplyCode());
        params.put("deviceType", deviceItem.getDeviceType());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);

        Subscription mSubscribe = RetrofitManager.getInstance().createService().polling(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // A reply that arrives while a command or online check has paused polling
                        // is dropped, so an older state cannot override that request's result.
                        if (!mTaskIsActivie) {
                            return;
                        }
                        Message ms = new Message();

                        Map<String, Object> data = (Map<String, Object>) bean.getData();

                        JSONObject obj = new JSONObject(data);
                        ms.obj = obj.opt("status");

                        // "000000" gives isOnLine and "C000069" gives isOffLine. Any other code
                        // leaves what at Message's default 0, which is the same value as
                        // isOffLine.
                        if (TextUtils.equals("000000", bean.getRetCode())) {
                            ms.what = isOnLine;

                        } else if (TextUtils.equals("C000069", bean.getRetCode())) {
                            ms.what = isOffLine;
                        }
                        mHandler.sendMessage(ms);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onFinish() {
                        // Reloading the countdown here starts the next wait only after this poll
                        // is handled. Until then the loop keeps counting below zero without
                        // polling again.
                        resetTaskTime();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(mSubscribe);

    }


    /**
     * Reads the user's polling time as whole seconds; "30" gives a 30-second wait. A non-numeric
     * value throws NumberFormatException. With no user logged in, the current countdown is kept.
     */
    private synchronized void resetTaskTime() {
        if (CommandConstant.user != null) {
            taskTotleTime = Integer.parseInt(CommandConstant.user.getPollingTime());
        }

    }


    /**
     * 判断当前界面是否在前台
     */
    private boolean isForeground(Context context, String className) {
        // Null context or empty class name gives false. Otherwise only the top activity of the
        // most recent running task is compared, by full class name.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Nickname rule. Empty gives a toast and false. A name that Util.hasChinese flags may have at
     * most 8 characters; any other name may have at most 16. Examples: "客厅空调客厅空调客" (9 characters)
     * is rejected, "abcdefghijklmnop" (16) is accepted, and 17 Latin letters are rejected. Length
     * counts Java chars.
     */
    public static boolean checkNameText(String nameString, Context mContext) {
        if (TextUtils.isEmpty(nameString)) {
            ToastUtils.showCenter(mContext, "昵称不能为空！");
            return false;
        } else {
            if (Util.hasChinese(nameString) && nameString.length() > 8) {
                DialogUtil.showSingleConfirmDialog("包含中文，昵称不能超过8个字符～", "确认", mContext, null);
                return false;
            } else if (nameString.length() > 16) {
                DialogUtil.showSingleConfirmDialog("不包含中文，昵称不能超过16个字符～", "确认", mContext, null);
                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * Does nothing for a null bean. Otherwise it loads ElianNative's library and then initializes
     * QGCameraManager with the bean's app key, nonce, time and checksum. Any Exception from either
     * step is caught and only logged, so the caller is never told about a failure.
     */
    public static void initQGlib(LoginBean1.DataBean.QingGuoBean mQingGuoBean, Context mContext) {
        if (mQingGuoBean == null) {

            return;
        }
        try {
            ElianNative.LoadLib();
            QGCameraManager.init(mContext, mQingGuoBean.getAppKey(), mQingGuoBean.getNonce(), mQingGuoBean.getCurTime(), mQingGuoBean.getCheckSum());

        } catch (Exception e) {
            Log.d("", "initQGlib: ");
        }

    }

    /**
     * First step of unbinding. After a share check for this mac and user, a device with isShare
     * "1" asks for confirmation through showDlg2, and any other successful reply goes straight to
     * unbindDevice. A non-success retCode shows the server message and stops.
     */
    public void checkShareDevices(final DeviceNewBean.DataBean deviceBean, final Handler mHandler) throws Exception {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        mContext.shapeLoadingDialog.show();
        if (deviceBean == null) {
            return;
        }


        Map<String, Object> params = new HashMap();
        params.put("mac", deviceBean.getMac());
        params.put("userId", CommandConstant.user.getUserId());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("param", params);

        Subscription subscribe = RetrofitManager.getInstance().createService().checkShareDevices(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<ShareCheckBean>(mContext) {
                               @Override
                               public void onSuccess(ShareCheckBean baseEntity) {
                                   if (baseEntity.getRetCode().equals("000000")) {
                                       if (TextUtils.equals(baseEntity.getIsShare(), "1")) {
                                           showDlg2("该设备存在共享关系是否继续解绑？", deviceBean, mHandler);
                                       } else {
                                           unbindDevice(deviceBean, mHandler);
                                       }
                                   } else {
                                       ToastUtil.ShowToast_long(mContext, baseEntity.getRetMsg());
                                   }
                               }

                               @Override
                               public void onFailure(String msg) {
                                   ToastUtil.ShowToast_long(mContext, msg);
                                   mContext.shapeLoadingDialog.dismiss();

                               }

                               @Override
                               public void onFinish() {
                                   mContext.shapeLoadingDialog.dismiss();
                               }

                               @Override
                               public void onLaunch() {

                               }
                           }
                );


        mContext.addSubscribe(subscribe);


    }

    /**
     * Routes an unbind by supply code: "JD" devices need a token and an SDK-side unbind first, and
     * all others go directly to the server unbind.
     */
    private void unbindDevice(DeviceNewBean.DataBean deviceItem, Handler mHandler) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        if (TextUtils.equals("JD", deviceItem.getSupplyCode())) {
            checkJdToken(deviceItem, mHandler);
        } else {
            unBindYjDevice(deviceItem, mHandler);
        }

    }

    /**
     * Gets the token through JdSdkDeviceUtils and continues to unBindJdDevice only on success. A
     * failure ends the flow with no message.
     */
    private void checkJdToken(final DeviceNewBean.DataBean deviceItem, final Handler mHandler) {
        JdSdkDeviceUtils.getInstance(mContext).getJDToken(new BaseCallback() {
            @Override
            public void onSuceess(String t) {
                unBindJdDevice(deviceItem, mHandler);

            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    /**
     * Unbinds on the SDK side through DeviceControlManager. Every outcome is passed through
     * runOnUiThread before dialogs are shown or the next request starts. Status 0 clears the
     * stored access token and continues with the server unbind; any other status, or a failure,
     * shows a dialog and stops.
     */
    private void unBindJdDevice(final DeviceNewBean.DataBean deviceItem, final Handler mHandler) {
        DeviceControlManager.unbindDevice(deviceItem.getMac(), "1", new ResponseCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String result) {
                final JdUnbindBean mJdUnbindBean = (JdUnbindBean) GsonUtils.parseData(result, JdUnbindBean.class);
                if (mJdUnbindBean.getStatus() == 0) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JdSdkDeviceUtils.clearJdAccessToken();
                            unBindYjDevice(deviceItem, mHandler);

                        }
                    });

                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.showSingleConfirmDialog(mJdUnbindBean.getResult() + "", mContext);
                        }
                    });

                }


            }

            @Override
            public void onFailure(String message) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showSingleConfirmDialog("解绑失败", mContext);
                    }
                });

            }
        });


    }

    /**
     * Server-side unbind. It sends OP000039 with the mac as both "id" and "mac", and an empty
     * typeTypeidentifier when the device has no type. Success toasts, sends what=1, and clears the
     * stored access token when the reply's isClean is 1. retCode "000063" offers the combined
     * unbind through showDlg; any other code only toasts.
     */
    private void unBindYjDevice(DeviceNewBean.DataBean bean, final Handler mHandler) {

        mContext.shapeLoadingDialog.show();
        if (bean == null) {
            return;
        }
        Map<String, Object> params = new HashMap();
        params.put("operCode", "OP000039");
        params.put("supplyCode", bean.getSupplyCode());
        params.put("typeTypeidentifier", bean.getType() == null ? "" : bean.getType().getTypeIdentifier());
        params.put("id", bean.getMac());
        params.put("mac", bean.getMac());
        params.put("name", bean.getName());
        params.put("userId", CommandConstant.user.getUserId());
        // baseParams is final because the "000063" branch passes this same object to
        // unbindDevicesAndSences, so that second request carries exactly these parameters.
        final BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);
        Gson mGson = new Gson();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("param", params);


        //创建一个观察者(事件使用者)
        Subscription subscribe = RetrofitManager.getInstance().createService().unBindDevices(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<UnBindDeviceBean>(mContext) {
                               @Override
                               public void onSuccess(UnBindDeviceBean baseEntity) {

                                   if (baseEntity.getRetCode().equals("000000")) {
                                       if (baseEntity.getData() != null && baseEntity.getData().getIsClean() == 1) {
                                           JdSdkDeviceUtils.clearJdAccessToken();
                                       }
                                       ToastUtil.ShowToast_long(mContext, baseEntity.getRetMsg());
                                       mHandler.sendEmptyMessage(1);
                                   } else {
                                       if (baseEntity.getRetCode().equals("000063")) {
                                           showDlg("" + baseEntity.getRetMsg(), baseParams, mHandler);
                                       } else {
                                           ToastUtil.ShowToast_long(mContext, baseEntity.getRetMsg());
                                       }
                                   }
                               }

                               @Override
                               public void onFailure(String msg) {
                                   ToastUtil.ShowToast_long(mContext, msg);
                                   mContext.shapeLoadingDialog.dismiss();
                               }

                               @Override
                               public void onFinish() {
                                   mContext.shapeLoadingDialog.dismiss();
                               }

                               @Override
                               public void onLaunch() {

                               }
                           }
                );
        mContext.addSubscribe(subscribe);


    }

    /**
     * Second unbind endpoint, called only from showDlg's confirm with the parameters built by
     * unBindYjDevice. The server message is always toasted; what=1 is sent only on "000000".
     */
    private void unbindDevicesAndSences(BaseParams baseParams, final Handler mHandler) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        mContext.shapeLoadingDialog.show();
        //创建一个观察者(事件使用者)
        Subscription subscribe = RetrofitManager.getInstance().createService().unbindDevicesAndSences(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                               @Override
                               public void onSuccess(BaseBean baseEntity) {
                                   ToastUtil.ShowToast_long(mContext, baseEntity.getRetMsg());
                                   if (baseEntity.getRetCode().equals("000000")) {
                                       mHandler.sendEmptyMessage(1);
                                   }

                               }

                               @Override
                               public void onFailure(String msg) {
                                   ToastUtil.ShowToast_long(mContext, msg);
                                   mContext.shapeLoadingDialog.dismiss();
                               }

                               @Override
                               public void onFinish() {
                                   mContext.shapeLoadingDialog.dismiss();
                               }

                               @Override
                               public void onLaunch() {

                               }
                           }
                );
        mContext.addSubscribe(subscribe);


    }

    /**
     * Confirmation for the "000063" reply. The "立即删除" button runs the combined unbind and closes
     * the dialog through the dlg field, which is read when the button is clicked.
     */
    private void showDlg(String msg, final BaseParams baseParams, final Handler mHandler) {
        dlg = DialogUtil.
                showDoubleConfirmDialog(msg, "立即删除", "取消", mContext,
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDevicesAndSences(baseParams, mHandler);
                                dlg.dismiss();
                            }
                        });
    }

    /**
     * Confirmation for shared devices. Confirming calls unbindDevice directly, so the share check
     * is not repeated.
     */
    private void showDlg2(String msg, final DeviceNewBean.DataBean bean, final Handler mHandler) {
        dlg = DialogUtil.
                showDoubleConfirmDialog(msg, "立即删除", "取消", mContext,
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDevice(bean, mHandler);
                                dlg.dismiss();
                            }
                        });
    }

    /**
     * Binds a device under the given name. The handler receives retMsg as obj, with what=1 on
     * "000000", 2 on "000009" and 0 for any other code. A successful bind also saves a local bind
     * record and shows the activity dialog when the reply carries data. When offline, a dialog is
     * shown and the handler gets nothing.
     */
    public void bindDevice(AddDeviceBean deviceItem, String deciceName,
                           final Handler mHandler) {
        final Message msg = new Message();
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        mContext.shapeLoadingDialog.show();
        if (deviceItem == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Only supply code "TCP" sends deviceScene.
        if (TextUtils.equals(deviceItem.getSupplyCode(), "TCP")) {
            params.put("deviceScene", deviceItem.getDeviceScene());
        }
        params.put("operCode", "OP000038");
        params.put("supplyCode", deviceItem.getSupplyCode());
        params.put("typeTypeidentifier", deviceItem.getTypeTypeidentifier() == null ? "" : deviceItem.getTypeTypeidentifier());
        params.put("id", deviceItem.getMac());
        params.put("mac", deviceItem.getMac());
        params.put("deviceType", deviceItem.getDeviceType());
        params.put("userId", CommandConstant.user.getUserId());
        params.put("name", deciceName);
        params.put("data", "");
        // For "JD", the stored access token is added. "model" is put twice, and the second put
        // wins, so the request carries "IDQGR3".
        if (TextUtils.equals(deviceItem.getSupplyCode(), "JD")) {
            params.put("model", "");
            params.put("jdAccessToken", JdSdkDeviceUtils.getInstance(mContext).geJDAccessToken());
            params.put("model", "IDQGR3");
        }
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("param", params);

        //创建一个观察者(事件使用者)
        Subscription mSubscriber = RetrofitManager.getInstance().createService().bingDevices(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<TaskCompletedBean>(mContext) {
                               @Override
                               public void onSuccess(TaskCompletedBean response) {

                                   msg.obj = response.getRetMsg();
                                   if (TextUtils.equals(response.getRetCode(), "000000")) {
                                       saveBindRecord(CommandConstant.user.getUserId(), deviceItem.getMac(), 1);
                                       msg.what = 1;
                                       if (response.getData() != null) {
                                           showActivityDlg(response.getData().getActivity());
                                       }
                                   } else if (TextUtils.equals(response.getRetCode(), "000009")) {
                                       msg.what = 2;
                                   } else {
                                       msg.what = 0;
                                   }
                                   mHandler.sendMessage(msg);
                               }


                               @Override
                               public void onFailure(String msg) {
                                   mContext.shapeLoadingDialog.dismiss();
                                   // A new failure dialog opens only if none stored in dlg is
                                   // showing, so repeated failures do not stack dialogs.
                                   if (dlg != null && dlg.isShowing()) {

                                   } else {
                                       dlg = DialogUtil.showSingleConfirmDialog(msg, mContext);
                                   }
                               }

                               @Override
                               public void onFinish() {
                                   mContext.shapeLoadingDialog.dismiss();
                               }

                               @Override
                               public void onLaunch() {

                               }
                           }
                );
        mContext.addSubscribe(mSubscriber);

    }

    /**
     * Stores the (mac, userId, status) record through BindRecordDao.updateBindRecordBean;
     * bindDevice passes status 1 after a successful bind.
     */
    private void saveBindRecord(final int userId, final String mac, int recordStatus) {

        BindRecordBean bindRecord = new BindRecordBean(mac, userId, recordStatus);
        BindRecordDao.updateBindRecordBean(bindRecord);
    }

    /**
     * Shows the task dialog for the activity in a bind reply. Its main action opens the bean's URL
     * in MartWebViewActivity and closes the dialog. The null check covers showTaskDlg returning no
     * dialog, in which case the close button gets no listener.
     */
    private void showActivityDlg(final ActivityBean bean) {
        dlg = DialogUtil.showTaskDlg(bean, mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MartWebViewActivity.loadUrl(mContext, bean.getUrl(), "");
                dlg.dismiss();
            }
        });
        if (dlg != null) {
            dlg.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
        }

    }


    /**
     * Asks whether this user has bound the mac. callback.onSuceess runs only for retCode "000000"
     * with isBind 1. A reply with isBind not 1 calls onFailed. Any other retCode calls onFailed
     * and also shows a dialog. When offline, onFailed runs with the network-error text, a toast
     * appears and nothing is sent. A transport failure only toasts and does not call the callback.
     */
    public void checkIfBinded(String mac, final BaseCallback callback) {
        if (!NetWorkUtil.isNetworkConnected()) {
            callback.onFailed(mContext.getResources().getString(R.string.empty_net_error));
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }

        String userId = CommandConstant.user.getUserId() + "";

        BaseParams baseParams = new BaseParams();

        Map<String, Object> params = new HashMap();
        params.put("userId", userId);
        params.put("mac", mac);
        baseParams.setParam(params);
        mContext.shapeLoadingDialog.show();

        Subscription subscribe = RetrofitManager.getInstance().createService().checkDeviceIfBinded(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<Binded>(mContext) {
                    @Override
                    public void onSuccess(Binded bean) {

                        if (TextUtils.equals(bean.getRetCode(), "000000")) {
                            if (bean.getData().getIsBind() == 1) {
                                callback.onSuceess(bean.getRetMsg());
                            } else {
                                callback.onFailed(bean.getRetMsg());
                            }
                        } else {
                            callback.onFailed(bean.getRetMsg());
                            DialogUtil.showSingleConfirmDialog("" + bean.getRetMsg(), mContext);

                            return;
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.ShowToast_long(mContext, msg);
                        mContext.shapeLoadingDialog.dismiss();

                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscribe);

    }
}
