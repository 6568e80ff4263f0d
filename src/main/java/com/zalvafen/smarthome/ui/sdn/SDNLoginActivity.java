/*
 * Shows a login screen whose two fields are filled in with fixed text, and opens
 * DeviceManagementActivity when the login button is pressed. The typed values are never read on
 * that path. The class also holds two private helpers. test builds a three-button DialogAlert in
 * which each button shows a toast. getLoginParams turns a user name and password into an encrypted
 * LoginRequest.
 */
package com.zalvafen.smarthome.ui.sdn;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.sdn.request.LoginRequest;
import com.zalvafen.smarthome.ui.sdn.device.DeviceManagementActivity;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.utils.sdn.AESUtil;
import com.zalvafen.smarthome.utils.sdn.DialogAlert;
import com.zalvafen.smarthome.utils.sdn.JsonUtil;
import com.zalvafen.smarthome.utils.sdn.MD5DigestUtil;

import java.net.URLEncoder;

/**
 * Acts as its own click listener: initViews attaches it to the login button, and onClick picks the
 * action by view id.
 */
public class SDNLoginActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_user_name;
    private EditText et_pwd;
    private Button login_button;

    @Override
    protected void initViews() {


        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        login_button = (Button) findViewById(R.id.login_button);

        // onClick does not read these fields, so changing this text has no effect on which screen
        // opens.
        et_user_name.setText("123456789");
        et_pwd.setText("YOUR_PASSWORD");
        login_button.setOnClickListener(this);
    }


    @Override
    protected void clickEvents() {
    }

    private void test(){

        DialogAlert alert=new DialogAlert(this,"测试","测试测试一测下测试一下",0x00000002);


        // Each of the three listeners only shows a toast naming its button and does not close or
        // change the dialog itself.
        alert.setOnCenterClickListener(new DialogAlert.OnCenterClickListener() {
            @Override
            public void onCenterClick(View view) {
                ToastUtils.show(getApplicationContext(),"测试一下",1000);
            }
        });

        alert.setOnLiftClickListener(new DialogAlert.OnLiftClickListener() {
            @Override
            public void onLiftClick(View view) {
                ToastUtils.show(getApplicationContext(),"测试取消",1000);
            }
        });

        alert.setOnRightClickListener(new DialogAlert.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                ToastUtils.show(getApplicationContext(),"测试确定",1000);
            }
        });



        alert.show();

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_sdnlogin;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the login button is handled; clicks from any other view fall through the switch
            // and do nothing.
            case R.id.login_button:
                startActivity(new Intent(SDNLoginActivity.this, DeviceManagementActivity.class));
                break;
        }
    }

    //获取登录的密文参数
    private LoginRequest getLoginParams(String userName, String password) {
        try {
            LoginRequest.LoginInfo loginInfo = new LoginRequest.LoginInfo();
            loginInfo.setPassword(password);
            loginInfo.setUserName(userName);

            // The steps run in this order: serialize the info to JSON, URL-encode it as UTF-8,
            // then AES-encrypt it with the fixed key.
            String encodeString = AESUtil.Encrypt(URLEncoder.encode(JsonUtil.dto2String(loginInfo), "UTF-8"), "YOUR_AES_KEY");
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.encodeString = encodeString;
            // The MD5 digest is taken over the ciphertext string, not over the plain JSON.
            loginRequest.md5 = MD5DigestUtil.getMD5String(encodeString);

            return  loginRequest;
        } catch (Exception e) {
            // Any failure in encoding, encryption or hashing is printed, and the method then
            // returns null, so a caller must check for null.
            e.printStackTrace();
        }

        return null;
    }

}
