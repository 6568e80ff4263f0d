/*
 * Loads the router's 5G Wi-Fi settings for the LOID saved in preferences, fills the form with
 * them, and sends the edited values back. initViews binds the views, sets isPrepared and calls
 * loadingData, which starts the request only once the fragment is also visible; initView then
 * builds the encryption and band choice lists and the auto-channel listener. The load callback
 * fills the fields and picks matching adapter rows, so those adapters must exist by the time it
 * runs. channelNum is shared by the loaded data, the channel dialog, the auto-channel listener and
 * the submit request. Both the title-bar text and btnSubmit run the same checks before
 * submitWifiSettings.
 */
package com.zalvafen.smarthome.ui.sdn.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.GetWifiSettingsRequest;
import com.zalvafen.smarthome.bean.sdn.request.WifiSettingsRequest;
import com.zalvafen.smarthome.bean.sdn.response.WifiSettingResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.net.sdn.SDNRetrofitManager;
import com.zalvafen.smarthome.ui.sdn.adapter.SingleChoiceAdapter;
import com.zalvafen.smarthome.ui.sdn.widget.DialogUtils;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.NotNull;
import com.zalvafen.smarthome.widget.MyListView;
import com.zalvafen.smarthome.widget.sdn.DrawableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi设置高级5G页面
 */
public class WifiHigh5gFragment extends SDNBaseFragment implements View.OnClickListener {

    /**
     * Channel sent when automatic channel is off. The loaded server channel and the channel dialog
     * change it, and the row
     * shows it again whenever automatic channel is unchecked.
     */
    private String channelNum = "149";



     /**
      * Views bound in initViews; rlChannel is hidden while cbAutoChannel is checked, and llPwd is
      * hidden while the encryption choice has value "1".
      */
     CheckBox cbHideWifi;
     RelativeLayout rlHideWifi;
     CheckBox cbAutoChannel;
     RelativeLayout rlAutoChannel;
     MyListView lvEncryptType;
     MyListView lvWifiHz;
     EditText etWifiName;
     DrawableEditText etPwd;
     TextView tvChannel;
     RelativeLayout rlChannel;
     Button btnSubmit;
     LinearLayout llPwd;

    /**
     * Encryption choices; the value "1" (no encryption) hides the password row, skips password
     * checks and sends an empty password.
     */
    private SingleChoiceAdapter encrpytChoiceAdapter;
    /**
     * Band choices, set from the loaded band value; submitWifiSettings sends band "2" itself and
     * does not read this selection.
     */
    private SingleChoiceAdapter wifiHzAdapter;
    /**
     * Set once the views are bound; loadingData needs it together with isVisible, so no request
     * starts before the fields exist.
     */
    private boolean isPrepared;
    /**
     * True means the next eye-icon click shows the password as plain text.
     */
    private boolean isDisplayPwd = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_high_5g;
    }

    @Override
    public void initViews(View view) {

        cbHideWifi = (CheckBox)view.findViewById(R.id.cb_hide_wifi_5g) ;

        rlHideWifi = (RelativeLayout)view.findViewById(R.id.rl_hide_wifi_5g) ;

        cbAutoChannel = (CheckBox)view.findViewById(R.id.cb_auto_channel_5g) ;

        rlAutoChannel = (RelativeLayout)view.findViewById(R.id.rl_auto_channel_5g) ;

        lvEncryptType = (MyListView)view.findViewById(R.id.lv_encrypt_type_5g) ;
        lvWifiHz = (MyListView)view.findViewById(R.id.lv_wifi_hz_5g) ;
        etWifiName = (EditText)view.findViewById(R.id.et_wifi_name_5g) ;
        etPwd = (DrawableEditText)view.findViewById(R.id.et_pwd_5g) ;
        tvChannel = (TextView)view.findViewById(R.id.tv_channel_5g) ;
        rlChannel = (RelativeLayout)view.findViewById(R.id.rl_channel_5g) ;

        btnSubmit = (Button)view.findViewById(R.id.btn_submit_5g) ;

        llPwd = (LinearLayout)view.findViewById(R.id.ll_pwd_5g) ;

        rlChannel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Must be set before loadingData, or its guard returns without loading.
        isPrepared = true;
        loadingData();

        initView();

        isDisplayPassword();

    }

    /**
     * Item values are the codes the server uses: loadData matches them against the loaded settings
     * and submit sends the selected one.
     */
    private void initView() {

        List<SingleChoiceAdapter.ChoiceItem> encryptChoiceList = new ArrayList<>() ;

        encryptChoiceList.add(new SingleChoiceAdapter.ChoiceItem("混合加密(WPA/WPA2)","2")) ;
        encryptChoiceList.add(new SingleChoiceAdapter.ChoiceItem("无加密(允许所有人连接)","1")) ;

        encrpytChoiceAdapter = new SingleChoiceAdapter(getContext(),encryptChoiceList) ;

        lvEncryptType.setAdapter(encrpytChoiceAdapter);

        lvEncryptType.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        encrpytChoiceAdapter.setChoice(position);

                        // Syncs the password row with the new choice, e.g. tapping the "1" item
                        // hides llPwd.
                        updatePwdRow(encrpytChoiceAdapter.getSelectedItem());



                    }
                }
        );

        List<SingleChoiceAdapter.ChoiceItem> wifiChoiceList = new ArrayList<>() ;

        wifiChoiceList.add(new SingleChoiceAdapter.ChoiceItem("2.4G","1")) ;
        wifiChoiceList.add(new SingleChoiceAdapter.ChoiceItem("5G","2")) ;

        wifiHzAdapter = new SingleChoiceAdapter(getContext(),wifiChoiceList) ;

        lvWifiHz.setAdapter(wifiHzAdapter);

        lvWifiHz.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        wifiHzAdapter.setChoice(position);

                    }
                }
        );

        // Unchecking shows the channel row again with channelNum, which is "149" unless the server
        // or the dialog changed it.
        cbAutoChannel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){

                    rlChannel.setVisibility(View.GONE);

                } else {

                    rlChannel.setVisibility(View.VISIBLE);

                    tvChannel.setText(channelNum);

                }

            }
        });

    }

    /**
     * Hides the password row only for value "1"; any other value shows it.
     */
    private void updatePwdRow(SingleChoiceAdapter.ChoiceItem selectedItem) {

        llPwd.setVisibility("1".equals(selectedItem.value)?View.GONE:View.VISIBLE);

    }

    /**
     * Registers this fragment on the host activity's right_title view, so that text submits
     * exactly like btnSubmit.
     */
    @Override
    protected void loadingData(){

        if(!(isPrepared && isVisible)) {
            return;
        }

        //获取服务器端数据
        loadData();

        TextView submitTv = (TextView)getActivity().findViewById(R.id.right_title) ;

        submitTv.setOnClickListener(this);



    }

    private void loadData() {


        GetWifiSettingsRequest request = new GetWifiSettingsRequest() ;

        // An empty LOID is sent when none is stored.
        request.setLoid(SpUtils.getInstance(getContext()).getString("loid", ""));

        addSubscription(SDNRetrofitManager.getInstance().createService().getDeviceWlanList(request), new HttpCallback<WifiSettingResponse>(getContext()) {
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(WifiSettingResponse data) {

                // If the response has no wlans or no 5G block, the form keeps its defaults.
                WifiSettingResponse.WlansBean wlansBean = data.getWlans() ;

                if(NotNull.isNotNull(wlansBean)){

                    WifiSettingResponse.Wifi5GParams wifi5GParams = wlansBean.getWifi5GParam() ;

                    if(NotNull.isNotNull(wifi5GParams)){

                        etWifiName.setText(wifi5GParams.getName());
                        etPwd.setText(wifi5GParams.getPassword());

                        // Channel "0" means automatic. The visibility and text are also set here
                        // because setChecked only calls the listener when the checked state
                        // actually changes.
                        if("0".equals(wifi5GParams.getChannel())){//自动信道

                            cbAutoChannel.setChecked(true);

                            rlChannel.setVisibility(View.GONE);

                        } else {//不是自动信道

                            cbAutoChannel.setChecked(false);

                            rlChannel.setVisibility(View.VISIBLE);

                            // Stored before display so that toggling auto channel on and back off
                            // later shows the server's channel instead of the default.
                            channelNum = wifi5GParams.getChannel();

                            tvChannel.setText(channelNum);

                        }

                        // Broadcast "0" means the SSID is hidden, so the checkbox is checked for
                        // "0" and unchecked for any other value.
                        cbHideWifi.setChecked("0".equals(wifi5GParams.getBroadcast())?true:false);

                        // Selects the encryption row whose value equals the loaded type; with no
                        // match the previous choice stays.
                        for(int i = 0 ; i < encrpytChoiceAdapter.getCount() ; i++){

                            SingleChoiceAdapter.ChoiceItem choiceItem = encrpytChoiceAdapter.getItem(i) ;

                            if(choiceItem.value.equals(wifi5GParams.getEncrytType())){

                                encrpytChoiceAdapter.setChoice(i);

                                break;

                            }

                        }

                        for(int i = 0 ; i < wifiHzAdapter.getCount() ; i++){

                            SingleChoiceAdapter.ChoiceItem choiceItem = wifiHzAdapter.getItem(i) ;

                            if(choiceItem.value.equals(wifi5GParams.getBand())){

                                wifiHzAdapter.setChoice(i);

                                break;

                            }

                        }

                        // setChoice does not go through the item click listener, so the password
                        // row is synced here for the loaded type.
                        updatePwdRow(encrpytChoiceAdapter.getSelectedItem());

                    }

                }


            }

            // Failures are ignored; the form keeps whatever it already shows.
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });

    }

    @Override
    public void clickEvents() {

    }

    @Override
    public void onClick(View v) {

        // right_title and btn_submit_5g run identical validation and submit; rl_channel_5g opens
        // the channel picker.
        switch (v.getId()){

            case R.id.right_title://提交Wifi设置

                // The name must be non-empty after trimming, though the untrimmed text is what
                // gets sent.
                if(TextUtils.isEmpty(etWifiName.getText().toString().trim())){

                    ToastUtils.show(getContext(), "请输入Wi-Fi名字", 1000);

                    return;

                }

                // Password rules apply only when encryption is not "1": trimmed text must be
                // non-empty and raw length 8 to 50, e.g. 7 characters fails, 8 passes, 51 fails,
                // and 8 spaces fails the trimmed check.
                if(!encrpytChoiceAdapter.getSelectedItem().value.equals("1")){

                    if(TextUtils.isEmpty(etPwd.getText().toString().toString().trim())||
                            etPwd.getText().toString().toString().length()>50||
                            etPwd.getText().toString().toString().length()<8 ){

                        ToastUtils.show(getContext(), "Wi-Fi密码长度不正确", 1000);

                        return;

                    }

                }

                submitWifiSettings();



                break;

            case R.id.btn_submit_5g://提交Wifi设置

                if(TextUtils.isEmpty(etWifiName.getText().toString().trim())){

                    ToastUtils.show(getContext(), "请输入Wi-Fi名字", 1000);

                    return;

                }

                if(!encrpytChoiceAdapter.getSelectedItem().value.equals("1")){

                    if(TextUtils.isEmpty(etPwd.getText().toString().toString().trim())||
                            etPwd.getText().toString().toString().length()>50||
                            etPwd.getText().toString().toString().length()<8 ){

                        ToastUtils.show(getContext(), "Wi-Fi密码长度不正确", 1000);

                        return;

                    }

                }

                submitWifiSettings();

                break;

            case R.id.rl_channel_5g:

                // The dialog lists R.array.channel_5g and the click handler reads the same array,
                // so index which maps straight to the chosen channel.
                DialogUtils.createItemsDialog(getContext(),R.array.channel_5g, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String[] channelArr = getResources().getStringArray(R.array.channel_5g) ;

                        // Kept even while auto channel is checked; it is sent only once auto
                        // channel is unchecked.
                        channelNum = channelArr[which] ;

                        tvChannel.setText(channelNum);


                    }
                }).show();

                break;

        }



    }

    /**
     * Builds the 5G update from the form; band "2", bandwidth "0", enable "1" and mode "2" are
     * fixed values, not taken from the form.
     */
    private void submitWifiSettings() {

        WifiSettingsRequest request = new WifiSettingsRequest() ;

        request.setLoid(SpUtils.getInstance(getContext()).getString("loid", ""));//LOID

        WifiSettingsRequest.Wifi5GParams wifi5GParams = new WifiSettingsRequest.Wifi5GParams() ;

        wifi5GParams.setName(etWifiName.getText().toString()) ;

        // No encryption sends an empty password, whatever the field holds.
        if(encrpytChoiceAdapter.getSelectedItem().value.equals("1")){
            wifi5GParams.setPassword("") ;

        } else {
            wifi5GParams.setPassword(etPwd.getText().toString()) ;
        }


        wifi5GParams.setBand("2") ;
        wifi5GParams.setEncrytType(encrpytChoiceAdapter.getSelectedItem().value) ;
        wifi5GParams.setBandwidth("0") ;

        // Auto channel is sent as "0", the same code loadData reads as automatic.
        if(cbAutoChannel.isChecked()){

            wifi5GParams.setChannel("0") ;

        } else {

            wifi5GParams.setChannel(channelNum) ;
        }

        wifi5GParams.setBroadcast(cbHideWifi.isChecked()?"0":"1") ;//0隐藏SSID；1广播SSID
        wifi5GParams.setEnable("1") ;
        wifi5GParams.setMode("2") ;

        request.setWifi5GParams(wifi5GParams);

        // The loading dialog spans the request; the user sees a success or failure confirmation
        // dialog.
        addSubscription(SDNRetrofitManager.getInstance().createService().updateWlan(request), new HttpCallback<BaseResponse>(getContext()) {
            @Override
            public void onLaunch() {

                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse data) {

                DialogUtil.showSingleConfirmDialog("您的Wi-Fi设置成功", "确定", WifiHigh5gFragment.this.getContext(), null);

            }

            @Override
            public void onFailure(String msg) {

                DialogUtil.showSingleConfirmDialog("您的Wi-Fi设置失败", "确定", WifiHigh5gFragment.this.getContext(), null);

            }

            @Override
            public void onFinish() {

                dismissLoadingDialog();
            }
        });


    }


    /**
     * 点击右侧图标切换密码明文/密文显示
     */
    private void isDisplayPassword() {

        // Each eye click flips isDisplayPwd and swaps both the icon and the input type; since it
        // starts true, the first click switches to visible text with the open-eye icon.
        etPwd.setDrawableRightListener(new DrawableEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {


                if (isDisplayPwd == true) {
                    isDisplayPwd = false;
                    // setBounds is needed because setCompoundDrawables draws with the drawable's
                    // own bounds; without them the icon has no size.
                    Drawable drawable = WifiHigh5gFragment.this.getResources().getDrawable(R.mipmap.icon_register_openeye);
                    //刷新图片的大小
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    //设置图片到右侧
                    etPwd.setCompoundDrawables(null, null, drawable, null);
                    //密码可见
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //光标移动到后方
                    Editable etable = etPwd.getText();
                    // Puts the cursor back at the end of the text after the input type change.
                    Selection.setSelection(etable, etable.length());

                } else {
                    isDisplayPwd = true;
                    Drawable drawable = WifiHigh5gFragment.this.getResources().getDrawable(R.mipmap.icon_register_closeeye);
                    //刷新图片的大小
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    //设置图片到右侧
                    etPwd.setCompoundDrawables(null, null, drawable, null);
                    //密码不可见
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //光标移动到后方
                    Editable etable = etPwd.getText();
                    Selection.setSelection(etable, etable.length());
                }


            }
        });

    }



}
