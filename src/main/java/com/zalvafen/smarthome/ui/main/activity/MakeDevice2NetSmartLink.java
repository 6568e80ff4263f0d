/*
 * Puts a device onto Wi-Fi through the SDK's SmartLink configuration. The entered SSID and
 * password go to uSDKDeviceManager, a progress dialog covers the wait, and the joined device's
 * details or the error code are written into a text view. The SSID is prefilled from the current
 * Wi-Fi, and configuration starts as soon as the screen opens if that SSID is non-empty. An
 * optional "mac" intent extra switches to the call that also passes a MAC. Cancelling the dialog
 * asks the SDK to stop and dismisses the dialog in the stop callback.
 */
package com.zalvafen.smarthome.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.utils.WifiUtils;
import com.zalvafen.smarthome.widget.SmartConfigDialog;

public class MakeDevice2NetSmartLink extends Activity {

	private EditText wifiNameEditText;

	private EditText wifiPasswordEeditText;

	private Button confirmButton;

	private String wifiName;
	private String wifiPass;

	/**
	 * Taken from the "mac" extra. Null selects the configDeviceBySmartLink overload without a MAC.
	 */
	private String waiting2joinwifidevicemac;

	private SmartConfigDialog configProgressDialog = null;
	
	/**
	 * 入网配置成功的设备
	 */
	private uSDKDevice ready2ACcountDevice;
	
	private TextView configResultInfoTextView;

	private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makedevice2net_smartlink_layout);
        initUI();
        initUIEvent();
        // Must run before the auto-start below, so that a MAC extra is used in the first attempt.
        isWaitingJoinWifiDeviceDeal();
        // The first run starts with the prefilled SSID and whatever password is already in the
        // field, once checkApName accepts the SSID.
        if (checkApName(wifiNameEditText.getEditableText().toString())) {
            exec_smartlink_config();//默认启动智能配置并弹出配置对话框
        }
    }

    private void isWaitingJoinWifiDeviceDeal(){
		//等待入网设备的MAC标识
    	Intent it = getIntent();
		String waitingmac = it.getStringExtra("mac");		
		
		// Only a non-null extra is stored, so the field stays null without one.
		if(it!=null && waitingmac!=null){
			this.waiting2joinwifidevicemac = waitingmac;
		}
    	
    }
	
	private void initUI(){
		wifiNameEditText = (EditText) this.findViewById(R.id.wifiname_et);
		wifiPasswordEeditText = (EditText) this.findViewById(R.id.wifipassword_et);
		confirmButton = (Button) this.findViewById(R.id.device2net_bt);
		configResultInfoTextView = (TextView) this.findViewById(R.id.tip_device2net_result_tv);
		
		// With no SSID the field is left empty and shows only a hint. The auto-start check in
		// onCreate then fails, and nothing starts until the user enters a name.
		String wifiname = WifiUtils.getWifiTitle(this);
		if (TextUtils.isEmpty(wifiname)) {
			wifiNameEditText.setHint("请确认设备WiFi是否打开");
        } else {
        	wifiNameEditText.setText(wifiname);
        }
		// Created here, before initUIEvent attaches the cancel listener to it.
		configProgressDialog = new SmartConfigDialog(this);
	}
	
	private void initUIEvent(){
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wifiName = wifiNameEditText.getEditableText().toString();
				if (checkApName(wifiName)) {
					exec_smartlink_config();
				}
			}
		});
		configProgressDialog.setOnCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed in the SDK's stop callback, not right after the stop
				// request.
				uSDKDeviceMgr.stopSmartLinkConfig(new IuSDKCallback() {
					@Override
					public void onCallback(uSDKErrorConst eStopSmartLinkConfig) {
						System.out.println("config:" + eStopSmartLinkConfig);
						if (configProgressDialog != null) {
							configProgressDialog.dismiss();
						}
					}
				});
			}
		});
	}
	
	private void showDevice(uSDKDevice device) {
        if (device != null) {
            StringBuffer buf = new StringBuffer();
            // Shows the joined device's type, id and IP, separated by " | ".
            buf.append("成功入网的设备：").append("\r\n").append(device.getType().getValue()).append(" | ")
                    .append(device.getDeviceId()).append(" | ").append(device.getIp());
            configResultInfoTextView.setText(buf.toString());
        }
    }
	
	private void showConfigFailedInfo(uSDKErrorConst reason){
		StringBuffer buffer = new StringBuffer();
		buffer.append("配置失败:").append(reason.getErrorId()).append(" ").append(reason.getValue());
		configResultInfoTextView.setText(buffer);
	}

	private void exec_smartlink_config(){
		
		// Old result text is cleared, then both fields are re-read so each run uses the current
		// input. An empty password is sent as it is.
		clearConfigResult();
		wifiName = wifiNameEditText.getEditableText().toString();
		wifiPass = wifiPasswordEeditText.getEditableText().toString();
		
		configProgressDialog.show();
		
		// Both branches pass the same 60 argument and close the dialog on any result. Only this
		// no-MAC branch keeps the device in ready2ACcountDevice.
		if(this.waiting2joinwifidevicemac == null){
			uSDKDeviceMgr.configDeviceBySmartLink(
					wifiName,
					wifiPass, 
					60, 
					new IuSDKSmartLinkCallback() {
						
						@Override
						public void onSmartLinkCallback(uSDKDevice device, uSDKErrorConst reason) {
							if (reason == uSDKErrorConst.RET_USDK_OK) {
								showDevice(device);
								ready2ACcountDevice = device;
							} else {
								showConfigFailedInfo(reason);
							}
							configProgressDialog.dismiss();
						}
				});
		}else{
			uSDKDeviceMgr.configDeviceBySmartLink(
					wifiName,
					wifiPass, 
					this.waiting2joinwifidevicemac,
					60, 
					new IuSDKSmartLinkCallback() {
						
						@Override
						public void onSmartLinkCallback(uSDKDevice device, uSDKErrorConst reason) {
							if (reason == uSDKErrorConst.RET_USDK_OK) {
								System.out.println("成功入网的设备：" + device);
								showDevice(device);
							} else {
								showConfigFailedInfo(reason);
							}
	
							configProgressDialog.dismiss();
						}
				});
			
		}
		
	}

	private boolean checkApName(String ssid) {
        // Only a null or empty SSID is rejected. The password is not checked.
        if (ssid == null || ssid.length() == 0) {
            Toast.makeText(this, "请填写无线SSID名称", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void clearConfigResult() {
		configResultInfoTextView.setText("");
	}
}
