/*
 * Lets the user add or edit one contact of a tracker device, together with that contact's voice
 * and message alert rules, and sends the result to the server. initViews reads the contact, the
 * existing contact list and a type from the intent. It fills the fields, and the type decides
 * which section is shown. initData then builds the voice and message rule lists, and
 * initWarnRecyclerView hands them to two adapters. Tapping the right title runs the save listener,
 * which validates the input and calls addContact or editContact; both build their request with
 * getBaseParams from the given name and phone plus the shared rule lists. A separate path
 * (onViewClicked, onActivityResult, getPhoneContacts, setContactData) fills the name and phone
 * fields from the phone book.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.zalvafen.smarthome.utils.PermissonUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.utils.Util;
import com.zalvafen.smarthome.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackerContactEditActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.re_voice)
    RecyclerView mReVoice;
    @BindView(R.id.re_msg)
    RecyclerView mReMsg;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.ll_name_phone)
    LinearLayout llNamePhone;

    @BindView(R.id.text_voice_tips) TextView textVoiceTips;
    @BindView(R.id.text_msg_tips) TextView textMsgTips;

    private GiveAnAlarmAdapter      mAdaterVoice;
    private GiveAnAlarmAdapter      mAdaterMsg;
    /**
     * The contact being added or edited; its isAddContact value of 1 selects the add path, the
     * title and the default rule rows, and any other value selects editing.
     */
    private LinkManBean             mLinkMan;
    /**
     * Replaced in initViews by the "linkManList" extra, which may be null; the save listener
     * checks for null before scanning it.
     */
    private List<LinkManBean>       mLinkData = new ArrayList<>();

    /**
     * Read from the "type" extra with default 0: 3 shows the name and phone block, 5 the voice
     * rule list, 6 the message rule list, and any other value shows none of them.
     */
    private int mType ;

    private View.OnClickListener mSaveContactOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In types 5 and 6 the name and phone block stays hidden, so the contact's stored name
            // and phone are resent unchanged with the edited rules, and all validation below is
            // skipped.
            if(mType == 6 || mType == 5){
                editContact(mLinkMan.linkManName,mLinkMan.linkManPhone);
            }else {
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.ShowToast_short(TrackerContactEditActivity.this,"请输入您的称谓");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.ShowToast_short(TrackerContactEditActivity.this,"请输入手机号码");
                    return;
                }

                // The name limit depends on its content: with any Chinese character it may hold at
                // most 6 characters, otherwise 12. For example, a 7-character name with one
                // Chinese character is rejected, while a 7-character Latin name passes.
                if(Util.hasChinese(name)){
                    if(name.length() > 6){
                        ToastUtil.ShowToast_long(TrackerContactEditActivity.this,"包含中文，称谓不能超过6个字符～");
                        return;
                    }
                }else {
                    if(name.length() > 12){
                        ToastUtil.ShowToast_long(TrackerContactEditActivity.this,"不包含中文，称谓不能超过12个字符～");
                        return;
                    }
                }

                // Both values were already checked as non-empty by the early returns above, so
                // only the phone format check can fail here.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {

                    if (AppUtil.isMobileNO(phone)) {
                        // Unless the edited contact has linkManType 1, a phone equal to the login
                        // name is refused, since the toast says that number is already added by
                        // default.
                        String loginName = CommandConstant.user.getLoginName();
                        if(!TextUtils.isEmpty(loginName)){
                            if(mLinkMan.linkManType != 1){
                                if(loginName.equals(phone)){
                                    Toast.makeText(TrackerContactEditActivity.this, "联系人已默认添加，请勿重复添加", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        // Only list entries with isAddContact 0 are compared. A match counts as a
                        // repeat unless the contact being edited is itself an existing one whose
                        // stored phone equals the entered phone. For example, editing a contact
                        // whose number is A and keeping A passes, but changing it to B held by
                        // another entry is refused; when adding, any match is refused.
                        boolean isRepeatPhone = false;
                        if(mLinkData != null && mLinkData.size() > 0){
                            Iterator<LinkManBean> iterator = mLinkData.iterator();
                            while (iterator.hasNext()) {
                                LinkManBean linkMan = iterator.next();
                                if(linkMan.isAddContact == 0){
                                    if(linkMan.linkManPhone.equals(phone)){
                                        if(mLinkMan.isAddContact == 0){
                                            if(mLinkMan.linkManPhone.equals(phone)){
                                                continue;
                                            }else {
                                                isRepeatPhone = true;
                                            }
                                        }else{
                                            isRepeatPhone = true;
                                        }
                                    }
                                }
                            }
                        }
                        if(isRepeatPhone){
                            Toast.makeText(TrackerContactEditActivity.this, "联系人已存在，请勿重复添加", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // isAddContact 1 goes to the add endpoint, every other value to the update
                        // endpoint.
                        if(mLinkMan.isAddContact == 1){
                            addContact(name,phone);
                        }else {
                            editContact(name,phone);
                        }
                    }else {
                        ToastUtil.ShowToast_short(TrackerContactEditActivity.this,"请输入正确格式的手机号码");
                    }
                }
            }

        }
    };
    private List<GiveAnAlarmBean> mDataVoics = new ArrayList();
    private List<GiveAnAlarmBean> mDataMsgs = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_contact_edit;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // The "linkman" extra is required: mLinkMan is dereferenced in the title line below and in
        // initData.
        mLinkMan = (LinkManBean) getIntent().getSerializableExtra("linkman");
        mLinkData = (List<LinkManBean>) getIntent().getSerializableExtra("linkManList");
        mType = getIntent().getIntExtra("type",0);
        Util.setEditTextInhibitInputSpace(etName);
        setNavLeftBackAndTitle(mLinkMan.isAddContact == 1 ? "添加联系人" : "编辑联系人");

        // The right title becomes the "完成" save button wired to the validation listener.
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("完成");
        rightTitle.setOnClickListener(mSaveContactOnClickListener);
        if(mLinkMan != null && mLinkMan.isAddContact != 1){
            etName.setText(mLinkMan.linkManName);
            etPhone.setText(mLinkMan.linkManPhone);
            // linkManType 1 contacts keep their name and phone fixed; the save listener also
            // exempts them from the login-name check.
            if(mLinkMan.linkManType == 1){
                // 设置EditText不可编辑(光标和键盘都不会出现)
                etName.setFocusable(false);
                etName.setFocusableInTouchMode(false);
                etName.setClickable(false);
                etPhone.setFocusable(false);
                etPhone.setFocusableInTouchMode(false);
                etPhone.setClickable(false);
            }
        }

        // Every section is hidden first, and the switch then reveals only the one belonging to
        // mType.
        llNamePhone.setVisibility(View.GONE);
        textMsgTips.setVisibility(View.GONE);
        textVoiceTips.setVisibility(View.GONE);
        mReVoice.setVisibility(View.GONE);
        mReMsg.setVisibility(View.GONE);
        switch (mType){
            case 3:
                llNamePhone.setVisibility(View.VISIBLE);
                break;


            case 5:
                setNavTitle("语音告警");
                textVoiceTips.setVisibility(View.VISIBLE);
                mReVoice.setVisibility(View.VISIBLE);
                break;
            case 6:
                setNavTitle("短信告警");
                textMsgTips.setVisibility(View.VISIBLE);
                mReMsg.setVisibility(View.VISIBLE);
                break;
        }

        // initData must fill the rule lists before initWarnRecyclerView creates the adapters over
        // them.
        initData();
        initWarnRecyclerView();
    }

    @Override
    protected void clickEvents() {

    }

    public void initData() {
        // A new contact gets two default rows per list, for warnType 6 and 7, with empty times;
        // voice rows start with btnFlag 0 and message rows with btnFlag 1.
        if (mLinkMan.isAddContact == 1) {
            mDataVoics.add(new GiveAnAlarmBean(0,"", "",6));
            mDataVoics.add(new GiveAnAlarmBean(0,"", "",7));

            mDataMsgs.add(new GiveAnAlarmBean(1,"", "",6));
            mDataMsgs.add(new GiveAnAlarmBean(1,"", "",7));
        }else {
            // For an existing contact only rules with warnType 6 or 7 are copied. Because
            // getBaseParams rebuilds the rule lists from these copies, rules with other warnTypes
            // are not sent back.
            if (mLinkMan.voiceRuleList != null) {
                for (LinkManBean.VoiceRuleListBean voic : mLinkMan.voiceRuleList) {
                    if(voic.warnType == 6 || voic.warnType == 7){
                        mDataVoics.add(new GiveAnAlarmBean(voic.btnFlag, voic.endTime, voic.startTime,voic.warnType));
                    }
                }
            }

            if (mLinkMan.msgRuleList != null) {
                for (LinkManBean.MsgRuleListBean msg : mLinkMan.msgRuleList) {
                    if(msg.warnType == 6 || msg.warnType == 7){
                        mDataMsgs.add(new GiveAnAlarmBean(msg.btnFlag, msg.endTime, msg.startTime,msg.warnType));
                    }
                }
            }
        }



    }

    /**
     * Each RecyclerView needs its own LinearLayoutManager. The adapters receive the same list
     * objects that getBaseParams later reads when saving.
     */
    public void initWarnRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mReVoice.setLayoutManager(layoutManager);
        mAdaterVoice = new GiveAnAlarmAdapter(mDataVoics, this);
        mAdaterVoice.setType(1);
        mReVoice.setAdapter(mAdaterVoice);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        mReMsg.setLayoutManager(layoutManager2);
        mAdaterMsg = new GiveAnAlarmAdapter(mDataMsgs, this);
        mAdaterMsg.setType(1);
        mReMsg.setAdapter(mAdaterMsg);
    }

    /**
     * Builds the request body from several sources. userId is sent as a string and mac comes from
     * TrackerUtil.getSn(). The linkMan bean takes the given name and phone, copies linkManId,
     * ruleBtn and linkManType from mLinkMan, and rebuilds both rule lists from mDataVoics and
     * mDataMsgs.
     */
    public BaseParams getBaseParams(String name, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", CommandConstant.user.getUserId() + "");
        params.put("mac", TrackerUtil.getSn());

        LinkManBean bean = new LinkManBean();
        bean.linkManName = name;
        bean.linkManPhone = phone;
        bean.linkManId = mLinkMan.linkManId;
        bean.ruleBtn = mLinkMan.ruleBtn;
        bean.linkManType = mLinkMan.linkManType;
        bean.voiceRuleList = new ArrayList<>();
        bean.msgRuleList = new ArrayList<>();
        for (GiveAnAlarmBean item : mDataVoics) {
            LinkManBean.VoiceRuleListBean vBean = new LinkManBean.VoiceRuleListBean(item.btnFlag, item.endTime, item.startTime, item.warnType);
            bean.voiceRuleList.add(vBean);
        }
        for (GiveAnAlarmBean item : mDataMsgs) {
            LinkManBean.MsgRuleListBean mBean = new LinkManBean.MsgRuleListBean(item.btnFlag, item.endTime, item.startTime, item.warnType);
            bean.msgRuleList.add(mBean);
        }

        params.put("linkMan", bean);

        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);
        return baseParams;
    }

    private void editContact(String name, final String phone) {
        // The loading dialog is dismissed in both onSuccess and onFailure.
        shapeLoadingDialog.show();
        // The request runs on an io thread, and the result is delivered on the main thread so the
        // callbacks can touch views.
        Subscription subscribe = RetrofitManager.getInstance().createService().updateDeviceLinkManBySend(getBaseParams(name, phone))
                .subscribeOn(Schedulers.io())// 在后台线程执行请求
                .observeOn(AndroidSchedulers.mainThread())// 在主线程中加载数据
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean o) {
                        shapeLoadingDialog.dismiss();
                        // A matching return code shows a success toast and closes the screen. Any
                        // other code shows the server's retMsg in a confirm dialog and keeps the
                        // screen open; onFailure only dismisses the loading dialog.
                        if (o.getRetCode().equals("000000")) {
                            Toast.makeText(TrackerContactEditActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            DialogUtil.showSingleConfirmDialog(o.getRetMsg() + "", "确定", TrackerContactEditActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {

                    }
                });

        // The subscription is handed to addSubscribe.
        addSubscribe(subscribe);
    }
    /**
     * Follows the same flow and result handling as editContact; only the service method differs.
     */
    private void addContact(String name,String phone){
        shapeLoadingDialog.show();
        Subscription subscribe = RetrofitManager.getInstance().createService().addDeviceLinkManBySend(getBaseParams(name, phone))
                .subscribeOn(Schedulers.io())// 在后台线程执行请求
                .observeOn(AndroidSchedulers.mainThread())// 在主线程中加载数据
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean o) {
                        shapeLoadingDialog.dismiss();
                        if (o.getRetCode().equals("000000")) {
                            Toast.makeText(TrackerContactEditActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            DialogUtil.showSingleConfirmDialog(o.getRetMsg() + "", "确定", TrackerContactEditActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        addSubscribe(subscribe);
    }

    @OnClick(R.id.img_open_contact)
    public void onViewClicked() {
        // The contact picker opens only after the contacts permission callback reports success.
        // Request code 101 links it to onActivityResult.
        PermissonUtil.doContactPermission(new PermissonUtil.CallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 101);
            }

            @Override
            public void onFail() {
            }
        }, TrackerContactEditActivity.this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 is handled. Null data, as when the picker returns nothing, returns
        // before the super call.
        if (requestCode == 101) {
            if (data == null) {
                return;
            }
            getPhoneContacts(data.getData());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 将选中的联系人称谓和号码填入输入框
     * @param info 称谓和手机号码
     */
    public void setContactData(String[] info){
        // Requires at least two elements; a null array does nothing. The prompt appears only when
        // both the picked name and the current field are empty.
        if(info != null && info.length > 1){
            Log.i("home", info[0] +"--" + info[1]);
            if(TextUtils.isEmpty(info[0]) && TextUtils.isEmpty(etName.getText().toString().trim())){
                etName.setText("");
                Toast.makeText(TrackerContactEditActivity.this,"请填写称谓",Toast.LENGTH_SHORT).show();
            }

            if (!TextUtils.isEmpty(info[0])) {
                String name = info[0];

                // Hyphens and spaces are stripped from the name, so "Li - Ming" becomes "LiMing".
                if(name.contains("-")){
                    name = name.replaceAll("-","");
                }
                if(name.contains(" ")){
                    name = name.replaceAll(" ","");
                }
                if(name.contains(" ")){
                    name = name.replaceAll(" ","");
                }

                etName.setText(name);
            }
            // An empty picked phone leaves a non-empty field untouched. A picked number has
            // hyphens and spaces stripped, so "138-0013 8000" becomes "13800138000".
            if(TextUtils.isEmpty(info[1]) && TextUtils.isEmpty(etPhone.getText().toString().trim())){
                etPhone.setText("");
                Toast.makeText(TrackerContactEditActivity.this,"请填写手机号码",Toast.LENGTH_SHORT).show();
            }else if (!TextUtils.isEmpty(info[1])) {
                String phone = info[1];
                if(phone.contains("-")){
                    phone = phone.replaceAll("-","");
                }
                if(phone.contains(" ")){
                    phone = phone.replaceAll(" ","");
                }
                if(phone.contains(" ")){
                    phone = phone.replaceAll(" ","");
                }
                etPhone.setText(phone);
            }
        }
    }


    /**
     * Numbers of the most recently picked contact, kept in a field so the choice dialog's click
     * handler can read them by index after getPhoneContacts returns.
     */
    private List<String> mPhones = new ArrayList<>();

    /**
     * Reads the display name and _ID from the picked contact row, then queries the phone table for
     * every number with that contact id. One number is filled in directly, and several open a
     * choice dialog. With no numbers nothing is filled, not even the name, and a null cursor leads
     * to setContactData(null), which does nothing.
     */
    private void getPhoneContacts(Uri uri) {
        final String[] contact = new String[2];

        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        // Cleared before refilling so dialog indexes refer only to this contact's numbers.
        mPhones.clear();
        if (cursor != null) {
            cursor.moveToFirst();
            // 取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);

            // 取得电话号码(可能存在多个号码)
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            if (phone != null) {
                while (phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String strPhoneNumber = phone.getString(index);
                    mPhones.add(strPhoneNumber);
                }
                if (mPhones.size() == 1) {
                    contact[1] = mPhones.get(0);
                    setContactData(contact);
                } else if (mPhones.size() > 1) {
                    String[] array = new String[mPhones.size()];
                    for (int i = 0; i < mPhones.size(); i++) {
                        array[i] = mPhones.get(i);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("请选择手机号码");
                    builder.setItems(array, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index of the tapped item in array, which was copied
                            // from mPhones in the same order.
                            contact[1] = mPhones.get(which);
                            setContactData(contact);
                        }
                    });
                    builder.show();
                }
                // The phone cursor is closed as soon as the dialog is built; the later choice
                // reads mPhones, not the cursor.
                phone.close();
            }
            cursor.close();
        } else {
            setContactData(null);
        }
    }
}
