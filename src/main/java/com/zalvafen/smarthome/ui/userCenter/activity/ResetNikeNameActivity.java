/*
 * Edits the nickname, prefilled from CommandConstant.user. A non-blank, trimmed name is posted
 * with the user's id, and the loading dialog covers the request. The local user changes only after
 * the backend answers "000000". Any other code shows the backend's message in a dialog and keeps
 * the page open.
 */
package com.zalvafen.smarthome.ui.userCenter.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Changes the user's nickname. On success the logged-in user takes the new name and the page
 * closes; an activity the change completed is kept in CommandConstant.task for the home screen.
 */
public class ResetNikeNameActivity extends BaseActivity {

    private EditText etName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_nike_name;
    }

    @Override
    protected void initViews() {
        setNavLeftBackAndTitle("修改昵称");
        etName = (EditText) findViewById(R.id.et_name);
        // The field starts with the current name, so saving unchanged text still sends a request.
        etName.setText(CommandConstant.user.getNickName());
    }

    @Override
    protected void clickEvents() {
        baseCliked(findViewById(R.id.bt_save), new Action1() {
            @Override
            public void call(Object o) {
                // Trimming first means input made only of spaces counts as empty and is rejected.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.ShowToast_long(ResetNikeNameActivity.this, "请输入昵称");
                    return;
                }
                updateNickName(name);
            }
        });
    }

    private void updateNickName(final String name) {
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" turns the id into the string the map needs.
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("nickName", name);
        BaseParams params = new BaseParams();
        params.setParam(map);
        // The dialog is shown before the request starts, and only the onFinish override below
        // dismisses it.
        shapeLoadingDialog.show();
        // The request runs on the io scheduler and the callbacks on the main thread, so they can
        // touch views and finish the page.
        addSubscribe(RetrofitManager.getInstance().createService().updateNickName(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<TaskCompletedBean>(this) {
                    @Override
                    public void onSuccess(TaskCompletedBean bean) {
                        if (TextUtils.equals("000000", bean.getRetCode())) {
                            // The name stored locally is the trimmed one that was sent.
                            CommandConstant.user.setNickName(name);
                            if (bean.getData() != null && bean.getData().getActivity() != null) {
                                // CommandConstant.task is replaced only when the reply carries an
                                // activity; otherwise whatever was there stays.
                                CommandConstant.task = bean.getData().getActivity();
                            }
                            finish();
                        } else {
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg() + "", ResetNikeNameActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.ShowToast_long(ResetNikeNameActivity.this, message);
                    }

                    // Left empty because the dialog is already shown before the call.
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }
                }));
    }
}
