/*
 * Edits the 2.4G Wi-Fi settings of the account stored under "loid": it loads the current values
 * into the form, lets the user change them and sends them back. Loading uses the base class's
 * visibility gate. loadingData runs only after initViews sets isPrepared and the fragment is
 * visible. It then calls loadData and routes clicks on the host activity's right title to onClick.
 * onClick validates the name and, when encryption is on, the password, before submitWifiSettings
 * builds the request from the widgets. channelNum is shared by the loader, the channel picker and
 * the auto-channel listener.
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

import com.cgs.utils.ToastUtil;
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
import com.zalvafen.smarthome.ui.sdn.speed.adapter.NotNull;
import com.zalvafen.smarthome.widget.MyListView;
import com.zalvafen.smarthome.widget.sdn.DrawableEditText;

import java.util.ArrayList;
import java.util.List;

public class WifiHigh2gFragment extends SDNBaseFragment implements View.OnClickListener {


    /**
     * Set in initViews; together with isVisible it decides whether loadingData may load.
     */
    private boolean isPrepared;
    /**
     * Set from the loaded channel and by the channel picker. It is sent only when auto channel is off.
     */
    private String channelNum="1";
    /**
     * When true, the next tap on the field's right icon makes the password visible; each tap flips
     * the value.
     */
    private boolean isDisplayPwd = true;
    /**
     * Encryption choices, where value "1" is the unencrypted choice that hides the password row
     * and skips password checks.
     */
    private SingleChoiceAdapter encrpytChoiceAdapter;
    /**
     * Band choices with values "1" and "2"; the loader selects the item matching the server's band
     * value.
     */
    private SingleChoiceAdapter wifiHzAdapter;

    CheckBox cbHideWifi;
    RelativeLayout rlHideWifi;
    CheckBox cbAutoChannel;
    RelativeLayout rlAutoChannel;
    MyListView lvEncryptType;
    MyListView lvWifiHz;
    EditText etWifiName;
    DrawableEditText  etPwd;
    LinearLayout llPwd;
    TextView tvChannel;
    RelativeLayout rlChannel;
    Button btnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_high_2g;
    }

    @Override
    public void initViews(View view) {
        cbHideWifi = (CheckBox) view.findViewById(R.id.cb_hide_wifi_2g);
        rlHideWifi = (RelativeLayout) view.findViewById(R.id.rl_hide_wifi_2g);
        cbAutoChannel = (CheckBox) view.findViewById(R.id.cb_auto_channel_2g);
        rlAutoChannel = (RelativeLayout) view.findViewById(R.id.rl_auto_channel_2g);
        lvEncryptType = (MyListView) view.findViewById(R.id.lv_encrypt_type_2g);
        lvWifiHz = (MyListView) view.findViewById(R.id.lv_wifi_hz_2g);
        etWifiName = (EditText) view.findViewById(R.id.et_wifi_name_2g);
        etPwd = (DrawableEditText ) view.findViewById(R.id.et_pwd_2g);
        tvChannel = (TextView) view.findViewById(R.id.tv_channel_2g);
        rlChannel = (RelativeLayout) view.findViewById(R.id.rl_channel_2g);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit_2g);
        llPwd = (LinearLayout) view.findViewById(R.id.ll_pwd_2g);

        // The right title is wired in loadingData. The list rows and the auto-channel box get
        // their listeners in initView.
        rlChannel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        isPrepared = true;
        // Called before initView, but the load result is delivered through a main-thread post. The
        // adapters that initView creates therefore exist when onSuccess uses them.
        loadingData();
        initView();
        isDisplayPassword();

    }
    /**
     * Builds the two single-choice lists and the auto-channel listener; the loader later selects
     * the items whose values match the server's.
     */
    private void initView() {

        // encryption type
        List<SingleChoiceAdapter.ChoiceItem> list = new ArrayList<>();
        list.add(new SingleChoiceAdapter.ChoiceItem("混合加密(WPA/WPA2)", "2"));
        list.add(new SingleChoiceAdapter.ChoiceItem("无加密(允许所有人连接)", "1"));
        encrpytChoiceAdapter = new SingleChoiceAdapter(getContext(), list);
        lvEncryptType.setAdapter(encrpytChoiceAdapter);
        lvEncryptType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Choosing an encryption type immediately shows or hides the password row.
                encrpytChoiceAdapter.setChoice(position);
                updatePwdRow(encrpytChoiceAdapter.getSelectedItem());
            }
        });

        // wifi hz
        List<SingleChoiceAdapter.ChoiceItem> list2 = new ArrayList<>();
        list2.add(new SingleChoiceAdapter.ChoiceItem("2.4G", "1"));
        list2.add(new SingleChoiceAdapter.ChoiceItem("5G", "2"));
        wifiHzAdapter = new SingleChoiceAdapter(getContext(), list2);
        lvWifiHz.setAdapter(wifiHzAdapter);
        lvWifiHz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wifiHzAdapter.setChoice(position);
            }
        });

        // Checked hides the channel row because an auto channel is sent as "0". Unchecked shows
        // the row with channelNum, which is "1" until the loader or the picker sets another value.
        cbAutoChannel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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
    private void updatePwdRow(SingleChoiceAdapter.ChoiceItem ce) {
        llPwd.setVisibility("1".equals(ce.value) ? View.GONE : View.VISIBLE);
    }



    @Override
    protected void loadingData() {
        // Both conditions must hold, so whichever of initViews and becoming visible comes last
        // triggers the request, and every later visibility reloads.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            loadData();
            // right_title is looked up in the host activity's layout, not this fragment's. Its
            // clicks go to this fragment's onClick, where it submits just as the button does.
            TextView rightTitle = (TextView)getActivity().findViewById(R.id.right_title);
            rightTitle.setOnClickListener(this);
        }
    }

    @Override
    public void clickEvents() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_2g:
                // The name is checked after trimming, so a name of only spaces is rejected, but
                // the untrimmed text is what gets sent.
                if(TextUtils.isEmpty(etWifiName.getText().toString().trim())){
                    ToastUtil.ShowToast_long(getContext(),"请输入Wi-Fi名字");
                    return;
                }

                // Password rules apply only when the selected type is not "1". The password must
                // not be blank after trimming, and its untrimmed length must be 8 to 50. So "abc"
                // (3) fails, eight spaces fail as blank, and "abcdefgh" (8) passes.
                if (!encrpytChoiceAdapter.getSelectedItem().value.equals("1")){ //加密,加密状态下的输入有效性校验

                    if(TextUtils.isEmpty(etPwd.getText().toString()
                        .toString().trim()) || etPwd.getText().toString()
                        .toString().length() > 50 ||
                        etPwd.getText().toString()
                                .toString().length() < 8){
                        ToastUtil.ShowToast_long(getContext(),"Wi-Fi密码长度不正确");
                        return;
                    }
                }

                submitWifiSettings();

                break;
            case R.id.rl_channel_2g:
                // Items come from R.array.channel_2g, and which is the tapped index into the same
                // array. Picking index 5 therefore stores and shows the array's sixth string.
                DialogUtils.createItemsDialog(getContext(), R.array.channel_2g, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] stringArray = getResources().getStringArray(R.array.channel_2g);
                        channelNum = stringArray[which];
                        tvChannel.setText(channelNum);
                    }
                }).show();
                break;
            // Same checks as the submit button, reached from the host activity's title view wired
            // in loadingData.
            case R.id.right_title:
                //校验
               if(TextUtils.isEmpty(etWifiName.getText().toString().trim())){
                    ToastUtil.ShowToast_long(getContext(),"请输入Wi-Fi名字");
                   return;
                }

                if (!encrpytChoiceAdapter.getSelectedItem().value.equals("1")){ //加密

                    if(TextUtils.isEmpty(etPwd.getText().toString()
                            .toString().trim()) || etPwd.getText().toString()
                            .toString().length() > 50 ||
                            etPwd.getText().toString()
                                    .toString().length() < 8){

                        ToastUtil.ShowToast_long(getContext(),"Wi-Fi密码长度不正确");
                        return;

                }

                }
                submitWifiSettings();
                break;
            default:
                break;
        }
    }

    private void submitWifiSettings() {
        WifiSettingsRequest request = new WifiSettingsRequest();
        request.setLoid(SpUtils.getInstance(getContext()).getString("loid",""));
        WifiSettingsRequest.Wifi2GParams wifi2GParams = new WifiSettingsRequest.Wifi2GParams();
        // The name is sent as typed, without trimming.
        wifi2GParams.setName(etWifiName.getText().toString());
        if (encrpytChoiceAdapter.getSelectedItem().value.equals("1")){  //1，无加密，不需要填密码
            wifi2GParams.setPassword("");
        }else {
            wifi2GParams.setPassword(etPwd.getText().toString());
        }
        // Band, bandwidth, enable and mode are fixed values in every request. Only name, password,
        // encryption type, channel and broadcast come from the form.
        wifi2GParams.setBand("1");
        wifi2GParams.setEncrytType(encrpytChoiceAdapter.getSelectedItem().value);
        wifi2GParams.setBandwidth("0");

        if(cbAutoChannel.isChecked()){  //自动为0
            wifi2GParams.setChannel("0");
        }else{
            wifi2GParams.setChannel(channelNum);
        }

        // Inverse of the loader's mapping: a checked hide box sends broadcast "0", and an
        // unchecked one sends "1".
        wifi2GParams.setBroadcast(cbHideWifi.isChecked()?"0":"1");
        wifi2GParams.setEnable("1");
        wifi2GParams.setMode("1");
        request.setWifi2GParams(wifi2GParams);
        addSubscription(SDNRetrofitManager.getInstance().createService().updateWlan(request),
                new HttpCallback<BaseResponse>(getContext()) {
                    @Override
                    public void onLaunch() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // Both outcomes are reported with a single-button dialog, and the form
                        // keeps the submitted values either way.
                        DialogUtil.showSingleConfirmDialog("您的Wi-Fi设置成功","确定",getContext(),null);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        DialogUtil.showSingleConfirmDialog("您的Wi-Fi设置失败","确定",getContext(),null);
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                    }
                });
    }


    public void loadData() {
        GetWifiSettingsRequest wifiSettingsRequest = new GetWifiSettingsRequest();
        wifiSettingsRequest.setLoid(SpUtils.getInstance(getContext()).getString("loid",""));
        addSubscription(SDNRetrofitManager.getInstance().createService().getDeviceWlanList(wifiSettingsRequest),
                new HttpCallback<WifiSettingResponse>(getContext()) {
                    @Override
                    public void onLaunch() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(WifiSettingResponse data) {
                        // Each level is checked with NotNull, so a response missing wlans or the
                        // 2.4G block leaves the form unchanged.
                        WifiSettingResponse.WlansBean wlans = data.getWlans();
                        if(NotNull.isNotNull(wlans)){
                            WifiSettingResponse.Wifi2GParams wifi2GParam = wlans.getWifi2GParam();
                            if (NotNull.isNotNull(wifi2GParam)) {
                                etWifiName.setText(wifi2GParam.getName());
                                etPwd.setText(wifi2GParam.getPassword());
                                // Channel "0" means auto. Any other value is shown in the channel
                                // row and kept in channelNum.
                                if("0".equals(wifi2GParam.getChannel())){
                                    // setChecked fires the listener only when the state actually
                                    // changes, so the row visibility is also set here directly.
                                    cbAutoChannel.setChecked(true);
                                    rlChannel.setVisibility(View.GONE);
                                }else{
                                    cbAutoChannel.setChecked(false);
                                    rlChannel.setVisibility(View.VISIBLE);
                                    // Set after setChecked(false), whose listener may have shown
                                    // the previous channelNum, so the row ends with the server's
                                    // channel.
                                    channelNum = wifi2GParam.getChannel();
                                    tvChannel.setText(channelNum);
                                }
                                // Broadcast "0" checks the hide box; any other value, including
                                // null, leaves it unchecked.
                                cbHideWifi.setChecked("0".equals(wifi2GParam.getBroadcast()));

                                // Selects the first item whose value equals the server's
                                // encryption type; if none matches, the selection stays as it was.
                                for (int i = 0; i < encrpytChoiceAdapter.getCount(); i++) {
                                    SingleChoiceAdapter.ChoiceItem ce = encrpytChoiceAdapter.getItem(i);
                                    if (ce.value.equals(wifi2GParam.getEncrytType())) {
                                        encrpytChoiceAdapter.setChoice(i);
                                        break;
                                    }
                                }
                                // Same matching for the band value against the band list.
                                for (int i = 0; i < wifiHzAdapter.getCount(); i++) {
                                    SingleChoiceAdapter.ChoiceItem ce = wifiHzAdapter.getItem(i);
                                    if (ce.value.equals(wifi2GParam.getBand())) {
                                        wifiHzAdapter.setChoice(i);
                                        break;
                                    }
                                }
                                // Runs after the encryption loop so the password row follows the
                                // selection just made.
                                updatePwdRow(encrpytChoiceAdapter.getSelectedItem());
                            }
                        }
                    }

                    // Load failures leave the form with its current contents and show no message.
                    @Override
                    public void onFailure(String errorMsg) {

                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * Registers the tap on the password field's right icon. Each tap swaps the eye icon and
     * switches the input type between visible and hidden password text.
     */
    private void isDisplayPassword() {

        etPwd.setDrawableRightListener(new DrawableEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                if (isDisplayPwd) {
           /* 密码可见 */
                    isDisplayPwd = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_register_openeye);
                    // setCompoundDrawables draws the drawable with the bounds it already has, so
                    // they are set to its minimum size first; otherwise the icon has no size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                    //此处为右边图案
                    etPwd.setCompoundDrawables(null, null, drawable, null);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                /* 光标重置到文字末尾 */
                    Editable pwdEditable = etPwd.getText();
                    Selection.setSelection(pwdEditable, pwdEditable.length());
                } else {
           /* 密码不可见*/
                    isDisplayPwd = true;
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_register_closeeye);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                    etPwd.setCompoundDrawables(null, null, drawable, null);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                /* 光标重置到文字末尾 */
                    Editable pwdEditable = etPwd.getText();
                    Selection.setSelection(pwdEditable, pwdEditable.length());
                }
            }
        });
    }


}
