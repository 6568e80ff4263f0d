/*
 * Edits one smoke-sensor contact. initViews reads the extras, creates a blank contact when none is
 * passed, shows either the name and phone fields or a single rule list depending on type, and
 * fills mDataVoices and mDataMsgs through initRules. The adapters get those same lists, and
 * buildLinkMan reads them again at save time, so whatever state their items hold then is what gets
 * sent. Tapping "完成" runs save, which validates the input and then returns the contact to the
 * caller (type "1") or sends it through send. send finishes the screen with RESULT_OK only on
 * retCode "000000".
 */
package com.zalvafen.smarthome.ui.smokeSensor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.smokeSensor.adapter.GiveAnAlarmAdapter;
import com.zalvafen.smarthome.ui.smokeSensor.bean.GiveAnAlarmBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LinkManBean;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 烟感联系人维护。type extra: "1" adds a contact while activating (nothing is sent; the contact
 * returns to the caller as extra "data", a List of LinkManBean), "2" adds a contact to the bound
 * device "sn", "3" edits the name and phone of "linkMan", "4" and "5" edit its voice and message
 * alarm rules. "linkManList" (and "phoneList" for "1") hold the contacts already there.
 */
public class NewContactActivity extends BaseActivity {

    private EditText etName;
    private EditText etPhone;
    /**
     * "1" to "5" as text; TextUtils.equals is used throughout, so a missing extra (null) matches
     * no type.
     */
    private String mType;
    /**
     * Sent as the "mac" request field; type "1" never sends a request, so it may be absent there.
     */
    private String sn;
    /**
     * Never null after initViews; buildLinkMan copies its id, ruleBtn and type into every saved
     * contact.
     */
    private LinkManBean mLinkMan;
    /**
     * The other contacts, used for the duplicate-phone check; only entries with isAddContact 0
     * count.
     */
    private List<LinkManBean> mLinkData;
    /**
     * Phone numbers already taken, compared as exact strings.
     */
    private ArrayList<String> mPhoneList;
    /**
     * Created here so that initRules can append to them before the adapters are attached.
     */
    private List<GiveAnAlarmBean> mDataVoices = new ArrayList<>();
    private List<GiveAnAlarmBean> mDataMsgs = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_contact;
    }

    @Override
    protected void initViews() {
        mType = getIntent().getStringExtra("type");
        sn = getIntent().getStringExtra("sn");
        mLinkMan = (LinkManBean) getIntent().getSerializableExtra("linkMan");
        mLinkData = (List<LinkManBean>) getIntent().getSerializableExtra("linkManList");
        mPhoneList = getIntent().getStringArrayListExtra("phoneList");
        // Adding starts from an empty contact of type 3, the kind the user may edit and delete.
        if (mLinkMan == null) {
            mLinkMan = new LinkManBean(1);
            mLinkMan.linkManType = 3;
            mLinkMan.ruleBtn = 1;
        }

        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        LinearLayout llNamePhone = (LinearLayout) findViewById(R.id.ll_name_phone);
        RecyclerView reVoice = (RecyclerView) findViewById(R.id.re_voice);
        RecyclerView reMsg = (RecyclerView) findViewById(R.id.re_msg);
        TextView rightTitle = (TextView) findViewById(R.id.right_title);
        Util.setEditTextInhibitInputSpace(etName);

        // All three sections are hidden first and then exactly one is shown: "4" shows the voice
        // list, "5" the message list, and any other type, null included, shows the name and phone
        // fields filled from mLinkMan.
        llNamePhone.setVisibility(View.GONE);
        reVoice.setVisibility(View.GONE);
        reMsg.setVisibility(View.GONE);
        if (TextUtils.equals("4", mType)) {
            setNavLeftBackAndTitle("语音告警");
            reVoice.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("5", mType)) {
            setNavLeftBackAndTitle("短信告警");
            reMsg.setVisibility(View.VISIBLE);
        } else {
            setNavLeftBackAndTitle(TextUtils.equals("3", mType) ? "编辑联系人" : "添加联系人");
            llNamePhone.setVisibility(View.VISIBLE);
            etName.setText(mLinkMan.linkManName);
            etPhone.setText(mLinkMan.linkManPhone);
        }
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("完成");

        // Both rule lists are filled even when neither is shown, because buildLinkMan sends both
        // of them with every save.
        initRules();
        reVoice.setLayoutManager(new LinearLayoutManager(this));
        reVoice.setAdapter(new GiveAnAlarmAdapter(mDataVoices, this));
        reMsg.setLayoutManager(new LinearLayoutManager(this));
        reMsg.setAdapter(new GiveAnAlarmAdapter(mDataMsgs, this));
    }

    /**
     * A new contact gets one rule per smoke alarm type (2, 3, 6, 7): voice off, message on. A
     * stored contact shows its own rules.
     */
    private void initRules() {
        // Gives 4 voice rules and 4 message rules with empty start and end times; the constructor
        // arguments are btnFlag, endTime, startTime, warnType, as in the copies below.
        if (mLinkMan.isAddContact == 1) {
            for (int warnType : new int[]{2, 3, 6, 7}) {
                mDataVoices.add(new GiveAnAlarmBean(0, "", "", warnType));
                mDataMsgs.add(new GiveAnAlarmBean(1, "", "", warnType));
            }
            return;
        }
        // A null rule list leaves its display list empty, so saving then sends an empty list for
        // it.
        if (mLinkMan.voiceRuleList != null) {
            for (LinkManBean.VoiceRuleListBean voice : mLinkMan.voiceRuleList) {
                mDataVoices.add(new GiveAnAlarmBean(voice.btnFlag, voice.endTime, voice.startTime, voice.warnType));
            }
        }
        if (mLinkMan.msgRuleList != null) {
            for (LinkManBean.MsgRuleListBean msg : mLinkMan.msgRuleList) {
                mDataMsgs.add(new GiveAnAlarmBean(msg.btnFlag, msg.endTime, msg.startTime, msg.warnType));
            }
        }
    }

    @Override
    protected void clickEvents() {
        baseCliked(findViewById(R.id.right_title), new Action1() {
            @Override
            public void call(Object o) {
                save();
            }
        });
    }

    private void save() {
        // Types "4" and "5" hide the name and phone fields, so the stored name and phone are sent
        // unchanged and not validated; only the rules can differ.
        if (TextUtils.equals("4", mType) || TextUtils.equals("5", mType)) {
            send(RetrofitManager.getInstance().createService().editContact(getBaseParams(buildLinkMan(mLinkMan.linkManName, mLinkMan.linkManPhone))));
            return;
        }
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.ShowToast_short(this, "请输入您的称谓");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.ShowToast_short(this, "请输入手机号码");
            return;
        }
        // With any Chinese character the limit is 6 characters, otherwise 12: a 7-character
        // Chinese name is rejected, while an 11-letter Latin name passes.
        if (Util.hasChinese(name)) {
            if (name.length() > 6) {
                ToastUtil.ShowToast_long(this, "包含中文，称谓不能超过6个字符～");
                return;
            }
        } else if (name.length() > 12) {
            ToastUtil.ShowToast_long(this, "不包含中文，称谓不能超过12个字符～");
            return;
        }
        if (!AppUtil.isMobileNO(phone)) {
            ToastUtil.ShowToast_short(this, "请输入正确格式的手机号码");
            return;
        }
        // The edited contact may keep its own number; any other contact's number is taken.
        boolean isOwnPhone = mLinkMan.isAddContact == 0 && phone.equals(mLinkMan.linkManPhone);
        // Example: editing a stored contact without changing its number skips the check entirely,
        // while changing it to the logged-in user's own login name, or to a number in mPhoneList,
        // is rejected.
        if (!isOwnPhone && (phone.equals(CommandConstant.user.getLoginName()) || isRepeatPhone(phone))) {
            Toast.makeText(this, "联系人已存在，请勿重复添加", Toast.LENGTH_SHORT).show();
            return;
        }
        LinkManBean bean = buildLinkMan(name, phone);
        // Type "1" sends nothing: the caller receives a one-element list under "data" and does the
        // saving itself.
        if (TextUtils.equals("1", mType)) {
            ArrayList<LinkManBean> data = new ArrayList<>();
            data.add(bean);
            setResult(RESULT_OK, new Intent().putExtra("data", data));
            finish();
        } else if (TextUtils.equals("2", mType)) {
            send(RetrofitManager.getInstance().createService().addContact(getBaseParams(bean)));
        } else {
            // Every type other than "1" and "2" reaches this branch, including "3" and a missing
            // type, and sends an edit.
            send(RetrofitManager.getInstance().createService().editContact(getBaseParams(bean)));
        }
    }

    /**
     * mPhoneList is checked in full, but from mLinkData only contacts with isAddContact 0 are
     * compared.
     */
    private boolean isRepeatPhone(String phone) {
        if (mPhoneList != null && mPhoneList.contains(phone)) {
            return true;
        }
        if (mLinkData != null) {
            for (LinkManBean linkMan : mLinkData) {
                if (linkMan.isAddContact == 0 && phone.equals(linkMan.linkManPhone)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The contact as it is saved: name and phone as given, id, switch and type of mLinkMan, and
     * the rules as the lists show them now.
     */
    private LinkManBean buildLinkMan(String name, String phone) {
        // A new bean is built instead of changing mLinkMan, so mLinkMan stays as loaded; the rule
        // lists are rebuilt from the display lists, copying btnFlag, endTime, startTime and
        // warnType in that order.
        LinkManBean bean = new LinkManBean(name, phone);
        bean.linkManId = mLinkMan.linkManId;
        bean.ruleBtn = mLinkMan.ruleBtn;
        bean.linkManType = mLinkMan.linkManType;
        bean.voiceRuleList = new ArrayList<>();
        bean.msgRuleList = new ArrayList<>();
        for (GiveAnAlarmBean item : mDataVoices) {
            bean.voiceRuleList.add(new LinkManBean.VoiceRuleListBean(item.btnFlag, item.endTime, item.startTime, item.warnType));
        }
        for (GiveAnAlarmBean item : mDataMsgs) {
            bean.msgRuleList.add(new LinkManBean.MsgRuleListBean(item.btnFlag, item.endTime, item.startTime, item.warnType));
        }
        return bean;
    }

    private BaseParams getBaseParams(LinkManBean bean) {
        Map<String, Object> map = new HashMap<>();
        // userId goes as text through + "", while linkMan goes in as the bean object itself.
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", sn);
        map.put("linkMan", bean);
        BaseParams params = new BaseParams();
        params.setParam(map);
        return params;
    }

    /**
     * Sends an add or edit request; success hands a result back and closes the screen.
     */
    private void send(Observable<BaseBean> request) {
        // The loading dialog is dismissed again in onSuccess, onFailure and onFinish, so whichever
        // callbacks run, it is closed.
        shapeLoadingDialog.show();
        addSubscribe(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        shapeLoadingDialog.dismiss();
                        // "000000" is the success code; any other code shows the server's retMsg,
                        // where "" + turns a null message into the text "null".
                        if (baseBean.getRetCode().equals("000000")) {
                            Toast.makeText(NewContactActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            // An empty Intent here, unlike type "1", so the caller gets RESULT_OK
                            // with no "data" extra.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            DialogUtil.showSingleConfirmDialog("" + baseBean.getRetMsg(), "确定", NewContactActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(reason, "确认", NewContactActivity.this, null);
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
}
