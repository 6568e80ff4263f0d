/*
 * Lets the user switch time-limited internet access on or off for one device and choose its on and
 * off times. The device comes from the intent extra "deviceInfo", and its MAC goes into every
 * request. On start, a stored "close_device" flag decides between asking the server for the saved
 * on_time/off_time and showing a disabled form. Unchecking the switch sends a close request and
 * stores "0". Pressing the toolbar "设置" action sends both times, stores "1", sets the result and
 * finishes. Times are picked in a WifiTimerPopWindow that reports back through okListener.
 * openTime and closeTime cache the last known values so that re-checking the switch can show them
 * again.
 */
package com.zalvafen.smarthome.ui.sdn.device;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.DeviceTimingCloseRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceTimingOpenRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceTimingSettingRequest;
import com.zalvafen.smarthome.bean.sdn.response.DeviceTimingResponse;
import com.zalvafen.smarthome.bean.sdn.response.MountingDeviceResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.ui.sdn.wifi.OkCallBack;
import com.zalvafen.smarthome.ui.sdn.wifi.WifiTimerPopWindow;
import com.zalvafen.smarthome.utils.LogUtils;
import com.zalvafen.smarthome.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 限时上网功能
 */
public class DeviceTimingActivity extends SDNBaseActivity implements OkCallBack, View.OnClickListener {
	private Toolbar toolbar;
	private TextView toolbar_title;
	private TextView right_title;
	/**
	 * Type codes passed to the time popup and returned in okListener, so a picked time is routed
	 * to the matching field.
	 */
	private static final int OPEN_TIME=1;
	private static final int CLOSE_TIME=2;
	/**
	 * Passed to setResult after a successful save so the launching screen can tell the save
	 * succeeded.
	 */
	private static final int RESPONSE_CODE = 0x1111;

	CheckBox device_timing_open_close;  //开启限时上网
	RelativeLayout device_timing_open_time_layout;
	TextView device_timing_open_time; // 开始限时上网时间
	RelativeLayout device_timing_close_time_layout;
	TextView device_timing_close_time; // 结束限时上网时间
	
	MountingDeviceResponse.DeviceList device; // 设备

	/**
	 * These defaults are what the switch shows if it is turned on before the server or the popup
	 * has supplied a time.
	 */
	private String openTime="00:00:00";//开启限时上网时间回显
	private String closeTime="00:00:00";//结束限时上网时间回显

	@Override
	protected void initViews() {
		initToolbar();
		initView();
	}


	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		right_title = (TextView) findViewById(R.id.right_title);
		toolbar_title.setText("限时上网");
		right_title.setText("设置");
		right_title.setOnClickListener(this);
	}

	private void initView() {
		device_timing_open_close = (CheckBox) findViewById(R.id.device_timing_open_close);
		device_timing_open_time_layout = (RelativeLayout) findViewById(R.id.device_timing_open_time_layout);
		device_timing_open_time = (TextView) findViewById(R.id.device_timing_open_time);
		device_timing_close_time_layout = (RelativeLayout) findViewById(R.id.device_timing_close_time_layout);
		device_timing_close_time = (TextView) findViewById(R.id.device_timing_close_time);

		device_timing_open_time_layout.setOnClickListener(this);
		device_timing_close_time_layout.setOnClickListener(this);
		// The launching intent must carry "deviceInfo"; every request below reads the device's MAC
		// from it.
		device = (MountingDeviceResponse.DeviceList) getIntent().getExtras().getSerializable(
				"deviceInfo");
		
		// Any stored value other than "0" triggers a server query, including the default "" when
		// the key has never been written. Only a successful close (stores "0") skips the query; a
		// successful save stores "1".
		if(!SpUtils.getInstance(getApplicationContext()).getString("close_device","").equals("0")){
			queryWifiTimingInfo();
		}
		else{
			// Disabled state: the time rows can't be clicked, their text is cleared and they are
			// greyed.
			device_timing_open_time_layout.setFocusable(false);
			device_timing_open_time_layout.setEnabled(false);
			device_timing_close_time_layout.setFocusable(false);
			device_timing_close_time_layout.setEnabled(false);
			device_timing_open_time.setText("");
			device_timing_close_time.setText("");
			device_timing_open_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
			device_timing_close_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
		}
		
		
		// The switch is unchecked before the listener is attached, so this call cannot send a
		// close request.
		device_timing_open_close.setChecked(false);

		// CompoundButton calls this only when the checked state actually changes. Checking
		// restores the cached times into enabled rows; unchecking clears and disables the rows and
		// asks the server to close the limit.
		device_timing_open_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {// 开启
					device_timing_open_time_layout.setFocusable(true);
					device_timing_open_time_layout.setEnabled(true);
					device_timing_close_time_layout.setFocusable(true);
					device_timing_close_time_layout.setEnabled(true);
					device_timing_open_time.setText(openTime);
					device_timing_close_time.setText(closeTime);
					device_timing_open_time_layout.setBackgroundColor(getResources().getColor(R.color.white));
					device_timing_close_time_layout.setBackgroundColor(getResources().getColor(R.color.white));	
				} 

				else {
					device_timing_open_time_layout.setFocusable(false);
					device_timing_open_time_layout.setEnabled(false);
					device_timing_close_time_layout.setFocusable(false);
					device_timing_close_time_layout.setEnabled(false);
					device_timing_open_time.setText("");
					device_timing_close_time.setText("");
					device_timing_open_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
					device_timing_close_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
					// This also runs if the user unchecks a switch that was checked by the server
					// query.
					closeDeviceTimingParam();//关闭限时上网功能
				}
			}
		});


	}
	

	/*关闭限时上网功能*/
	private void closeDeviceTimingParam() {
		DeviceTimingCloseRequest request = new DeviceTimingCloseRequest();
		request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
		request.setMac(device.getMount_device_mac());
		// Every request here follows the same pattern: the loading dialog from the base activity
		// is shown in onLaunch and dismissed in onFinish.
		addSubscription(getSDNHttpService().closeMountTimeParam(request), new HttpCallback<BaseResponse>(this) {
			@Override
			public void onLaunch() {
				shapeLoadingDialog.show();
			}

			@Override
			public void onSuccess(BaseResponse response) {
				ToastUtil.ShowToast_long(DeviceTimingActivity.this, "关闭成功");
                // Storing "0" makes the next opening of this screen skip the query and start in
                // the disabled state.
                SpUtils.getInstance(getApplicationContext()).putString("close_device","0"); 
			}

			@Override
			public void onFailure(String msg) {
			}

			@Override
			public void onFinish() {
				shapeLoadingDialog.dismiss();
			}
		});
	}


	@Override
	protected void clickEvents() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_timing;
	}
	


	private void queryWifiTimingInfo() {
		DeviceTimingOpenRequest request=new DeviceTimingOpenRequest();
		request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
		request.setMac(device.getMount_device_mac());
		// The server's reply decides the initial switch state and fills in the times.
		addSubscription(getSDNHttpService().getMountTimeParam(request), new HttpCallback<DeviceTimingResponse>(this) {
			@Override
			public void onLaunch() {
				shapeLoadingDialog.show();
			}

			@Override
			public void onSuccess(DeviceTimingResponse response) {
				List<DeviceTimingResponse.DeviceTimingParams> wifiParams = response.getWifiParams();
                LogUtils.d("=======wifiParamses数据是====="+wifiParams);
				// Only the first two entries are tested; if both values are empty, no limit is
				// considered set. setChecked(false) here fires no listener, because the switch is
				// already unchecked.
				if(TextUtils.isEmpty(wifiParams.get(0).getValue())&&TextUtils.isEmpty(wifiParams.get(1).getValue())){
					device_timing_open_close.setChecked(false); 
					device_timing_open_time_layout.setFocusable(false);
					device_timing_open_time_layout.setEnabled(false);
					device_timing_open_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
					device_timing_close_time_layout.setFocusable(false);
					device_timing_close_time_layout.setEnabled(false);
					device_timing_close_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
				}else{
					// Checking fires the listener, which writes openTime/closeTime (still
					// "00:00:00" on a first load) into the rows. The loop below then overwrites
					// them with the server values.
					device_timing_open_close.setChecked(true);
					device_timing_open_time_layout.setFocusable(true);
					device_timing_open_time_layout.setEnabled(true);
					device_timing_close_time_layout.setFocusable(true);
					device_timing_close_time_layout.setEnabled(true);
					device_timing_open_time_layout.setBackgroundColor(getResources().getColor(R.color.white));
					device_timing_close_time_layout.setBackgroundColor(getResources().getColor(R.color.white));
					for (int i = 0; i < wifiParams.size(); i++) {
						DeviceTimingResponse.DeviceTimingParams wifiParam=wifiParams.get(i);						
						// Entries are matched by key, so their order in the reply doesn't matter
						// here, and keys other than on_time/off_time are ignored.
						if(wifiParam.getKey().equals("on_time")){
							device_timing_open_time.setText(wifiParam.getValue());	
                            openTime=wifiParam.getValue();
						}
						else if(wifiParam.getKey().equals("off_time")){
							device_timing_close_time.setText(wifiParam.getValue());
							closeTime=wifiParam.getValue();
						}
					}
					
				}
			}

			@Override
			public void onFailure(String msg) {
				
			}

			@Override
			public void onFinish() {
				shapeLoadingDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Both texts are read before the switch. When the switch is off, the rows hold "", so
		// pressing the toolbar action shows the "must set a time" toast instead of saving.
		String open_time=device_timing_open_time.getText().toString().trim();
		String close_time=device_timing_close_time.getText().toString().trim();
		switch (view.getId()){
			case R.id.device_timing_open_time_layout:
				// The popup always opens at "00","00", not at the time currently shown.
				setDeviceTiming(OPEN_TIME,"00","00");
				break;
			case R.id.device_timing_close_time_layout:				
				setDeviceTiming(CLOSE_TIME,"00","00");				
				break;
			case R.id.right_title:	
				if(TextUtils.isEmpty(open_time)||TextUtils.isEmpty(close_time))
					ToastUtil.ShowToast_long(getApplicationContext(), "必须设置限制上网时间");
				else
					setWifiParam(open_time, close_time);
				break;
		}
	}
	
	/**
	 * Builds a request carrying the loid, the device MAC and two key/value params, on_time and
	 * off_time, the same keys the query reply is read by.
	 */
	private void setWifiParam(String on_time,String off_time){
		DeviceTimingSettingRequest request=new DeviceTimingSettingRequest();
		request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
		request.setMac(device.getMount_device_mac());
		List<DeviceTimingSettingRequest.DeviceSettingParam> list=new ArrayList<>();
		DeviceTimingSettingRequest.DeviceSettingParam param_s=new DeviceTimingSettingRequest.DeviceSettingParam();
		param_s.setKey("on_time");
		param_s.setValue(on_time);
		list.add(param_s);
		DeviceTimingSettingRequest.DeviceSettingParam param_e=new DeviceTimingSettingRequest.DeviceSettingParam();
		param_e.setKey("off_time");
		param_e.setValue(off_time);
		list.add(param_e);
		request.setWifiParams(list);
		addSubscription(getSDNHttpService().setOnMountTimeParam(request), new HttpCallback<BaseResponse>(this) {
			@Override
			public void onLaunch() {
				shapeLoadingDialog.show();
			}

			@Override
			public void onSuccess(BaseResponse response) {
				ToastUtil.ShowToast_long(getApplicationContext(), "设置成功");
				// Storing "1" makes later openings query the server for the saved times.
				SpUtils.getInstance(getApplicationContext()).putString("close_device","1");
				// The result is set before finish so it is delivered to the launching activity.
				setResult(RESPONSE_CODE);
				DeviceTimingActivity.this.finish();
			}

			@Override
			public void onFailure(String msg) {
				
			}

			@Override
			public void onFinish() {
				shapeLoadingDialog.dismiss();
			}
		});
	}
	
	/*
	 * 设置限时上网策略时间
	 */
	private void setDeviceTiming(int type,String hour,String min){
		WifiTimerPopWindow timerPopWindow=new WifiTimerPopWindow(this,type,hour,min);
        timerPopWindow.setCallbackListener(this);
        
		// 弹窗显示时调暗背景，关闭后恢复
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is dimmed to 60% opacity while the popup is open. The dismiss listener resets
		// it to 1, so every way of closing the popup restores the screen.
		lp.alpha = 0.6f;
		getWindow().setAttributes(lp);
		timerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		timerPopWindow.show();
	}
	
	/**
	 * Updates both the visible row and the cached field. If the switch is later unchecked and
	 * checked again, the picked time comes back rather than the default.
	 */
	@Override
	public void okListener(String str,int type) {
		// 时间选择回调，type区分开始时间和结束时间
		switch (type) {
		case OPEN_TIME:
			  device_timing_open_time.setText(str);
			  openTime=str;
			break;
		case CLOSE_TIME:	
			  device_timing_close_time.setText(str);
		      closeTime=str;
			break;

		default:
			break;
		}
		
	}
	
	

}
