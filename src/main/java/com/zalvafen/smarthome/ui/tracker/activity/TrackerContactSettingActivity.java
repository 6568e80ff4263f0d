/*
 * Shows a tracker device's contacts: each time the screen resumes it fetches the contact list for
 * the logged-in user and the device serial, puts the type-1 contact into the header views and
 * every other contact except type 0 into the RecyclerView, and pads that list with placeholder
 * rows. The adapter reads mContactDatas directly, so queryContact rebuilds that shared list in
 * place and then notifies the adapter. Row actions from the adapter either open
 * TrackerContactEditActivity with the contact and an action code or, after a confirm dialog, call
 * delContact, whose success runs queryContact again. The right title button toggles the adapter's
 * edit mode and is shown only while the list holds a type-3 contact.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LinkManBean;
import com.zalvafen.smarthome.ui.tracker.adapter.TrackerContactAdapter;
import com.zalvafen.smarthome.ui.tracker.bean.LinkManListBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackerContactSettingActivity extends BaseActivity {
    @BindView(R.id.image_avatar)
    SimpleDraweeView imageAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.recycler_contact)
    RecyclerView recyclerContact;
    @BindView(R.id.right_title)
    TextView rightTitle;

    /**
     * Rows backing the adapter; the same instance is handed to TrackerContactAdapter, so it is
     * cleared and refilled rather than replaced, and it is also sent whole to the edit screen for
     * type-3 actions.
     */
    private List<LinkManBean> mContactDatas = new ArrayList<>();
    /**
     * Null until a query returns a type-1 contact; until then ll_voice and ll_msg open nothing.
     */
    private LinkManBean mMyLinkMan;

    private TrackerContactAdapter mAdapter;
    /**
     * Held in a field so the confirm button's listener, built before the dialog exists, can
     * dismiss the dialog it belongs to when clicked.
     */
    private CustomDialog dlg;

    @Override
    protected void clickEvents() {

    }

    @Override
    protected void initViews() {
        // Fills the @BindView fields and registers the @OnClick handler before any of the views
        // below are touched.
        ButterKnife.bind(this);
        setNavLeftBackAndTitle("联系人管理");
        rightTitle= (TextView) findViewById(R.id.right_title);
        rightTitle.setText(getString(R.string.edit));
        rightTitle.setVisibility(View.VISIBLE);
        mAdapter =new TrackerContactAdapter(this,mContactDatas);
        recyclerContact.setItemAnimator(new DefaultItemAnimator());
        recyclerContact.setLayoutManager(new LinearLayoutManager(this));
        // Adapter callbacks pass a row index and an action code; codes 3, 5 and 6 open the edit
        // screen with that code, 4 asks for delete confirmation, and any other code does nothing.
        mAdapter.setOnChooseListener(new TrackerContactAdapter.OnChooseListener() {
            @Override
            public void OnChoose(int position, int type) {
                // Read before branching and captured as final, so the delete listener still holds
                // this contact when the dialog is confirmed later, even if the list is rebuilt
                // meanwhile.
                final LinkManBean bean = mContactDatas.get(position);
                if (type==3){
                    Intent i = new Intent(TrackerContactSettingActivity.this, TrackerContactEditActivity.class);
                    i.putExtra("linkman", bean);
                    // Only the type-3 action also sends the whole current list, placeholder rows
                    // included, as a Serializable extra.
                    i.putExtra("linkManList", (Serializable) mContactDatas);
                    i.putExtra("type", type);
                    startActivity(i);

                }else if (type==4){
                    /*删除*/
                    dlg = DialogUtil.showDoubleConfirmDialog("确认删除吗？", "确定", "取消",
                            TrackerContactSettingActivity.this, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dlg.dismiss();
                                    delContact(bean.linkManId);
                                }
                            });
                }else if (type==5){
                    Intent i = new Intent(TrackerContactSettingActivity.this, TrackerContactEditActivity.class);
                    i.putExtra("linkman", bean);
                    i.putExtra("type", type);
                    startActivity(i);
                }else if (type==6){
                    Intent i = new Intent(TrackerContactSettingActivity.this, TrackerContactEditActivity.class);
                    i.putExtra("linkman", bean);
                    i.putExtra("type", type);
                    startActivity(i);
                }
            }
        });
        // The list is still empty here, so j is 3 and three LinkManBean(1) placeholder rows show
        // until the first query answers; j is computed once, so the growing list does not move the
        // bound.
        for (int i =0,j=3-mContactDatas.size();i<j;i++){
            mContactDatas.add(new LinkManBean(1));
        }
        recyclerContact.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume, not only at creation, makes changes saved in
        // TrackerContactEditActivity show up when the user comes back.
        queryContact();

    }

    private void queryContact() {
        // Without a connection only an error dialog is shown and the current rows stay as they
        // are.
        if(!NetWorkUtil.isNetworkConnected()){
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error),this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String,String> param=new HashMap<String,String>();
        // The request is keyed by the user's id and the device serial from TrackerUtil; delContact
        // sends the same two keys plus the contact id.
        param.put("userId", CommandConstant.user.getUserId()+"");
        param.put("mac",TrackerUtil.getSn());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(param);
        // The call runs on an io thread and delivers to the main thread, which the callbacks need
        // because they touch views and the adapter's list.
        addSubscribe(RetrofitManager.getInstance().createService()
                .deviceLinkManBySend(baseParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<LinkManListBean>>(this) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean<LinkManListBean> bean) {
                        // Cleared before the retCode is checked, so a non-success reply leaves the
                        // adapter with an empty list rather than stale rows.
                        mContactDatas.clear();
                        shapeLoadingDialog.dismiss();
                        // Only retCode 000000 takes this branch; anything else shows the server's
                        // retMsg in a dialog.
                        if(bean.getRetCode().equals("000000")){
                            // preSize starts at the full server count and drops by one for each
                            // type-1 or type-0 entry, ending as the number of contacts actually
                            // added as rows.
                            int preSize =0;
                            boolean isContainACT=false;
                            if(bean.getData()!=null&&bean.getData().linkmanList.size()>0){
                                preSize=bean.getData().linkmanList.size();
                                for (LinkManBean linkbean : bean.getData().linkmanList) {
                                    // A type-1 entry fills the header instead of a row, with the
                                    // avatar taken from the logged-in user's picture path (an
                                    // empty Uri when that is blank); if several arrive the last
                                    // wins, and when none arrives mMyLinkMan keeps whatever an
                                    // earlier query set.
                                    if(linkbean.linkManType==1){
                                       preSize--;
                                        mMyLinkMan=linkbean;
                                        tvName.setText(mMyLinkMan.linkManName);
                                        tvPhone.setText(mMyLinkMan.linkManPhone);
                                        if(TextUtils.isEmpty(CommandConstant.user.getHeadPicpath())){
                                            imageAvatar.setImageURI(Uri.EMPTY);
                                        }else{
                                            imageAvatar.setImageURI(Uri.parse(CommandConstant.user.getHeadPicpath()));
                                        }

                                    }else if(linkbean.linkManType==0){
                                        // Type-0 entries are dropped from both the header and the
                                        // list.
                                        preSize--;
                                    }else{
                                        mContactDatas.add(linkbean);
                                        if(linkbean.linkManType==3){
                                            isContainACT=true;
                                        }
                                    }
                                }
                            }
                            // Pads to three rows: five server entries with one type 1 and one type
                            // 0 give preSize 3 and no placeholders, while two type-3 entries alone
                            // give preSize 2 and one placeholder; null or empty data gives three
                            // placeholders, and more than three contacts add none.
                            for (int i =0,j=3-preSize;i<j;i++){
                                mContactDatas.add(new LinkManBean(1));
                            }
                            mAdapter.notifyDataSetChanged();
                            // The edit toggle is hidden unless a type-3 contact is listed,
                            // overriding the visibility initViews set.
                            if(isContainACT){
                                rightTitle.setVisibility(View.VISIBLE);
                            }else{
                                rightTitle.setVisibility(View.GONE);
                            }
                        }else{
                            // Redraws so the cleared list is shown behind the error dialog.
                            mAdapter.notifyDataSetChanged();
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg()+"","确定",TrackerContactSettingActivity.this,null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                        // Confirming this dialog closes the activity instead of leaving an
                        // unloaded list on screen.
                        DialogUtil.showSingleConfirmDialog(msg,"确认",TrackerContactSettingActivity.this,new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });

                    }
                }));
    }

    private void delContact(String linkManId) {
        if(!NetWorkUtil.isNetworkConnected()){
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error),this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String,String> param=new HashMap<String,String>();
        param.put("userId", CommandConstant.user.getUserId()+"");
        param.put("mac",TrackerUtil.getSn());
        param.put("linkManId",linkManId);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(param);
        addSubscribe(RetrofitManager.getInstance().createService()
                .deleteDeviceLinkManBySend(baseParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        shapeLoadingDialog.dismiss();
                        if(bean.getRetCode().equals("000000")){
                            Toast.makeText(TrackerContactSettingActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                            // Reloading from the server, rather than removing the row locally,
                            // also recomputes the placeholders, the header and the edit toggle.
                            queryContact();
                        }else{
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg()+"","确定",TrackerContactSettingActivity.this,null);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        // On a transport failure the loader closes and the list stays as it was.
                        shapeLoadingDialog.dismiss();

                    }
                }));
    }

    @OnClick({R.id.right_title, R.id.ll_voice, R.id.ll_msg})
    public void onClick(View view) {
        // Voice and message entries act on the header contact, so they do nothing until a query
        // has set it; the edit toggle works regardless.
        if (view.getId() != R.id.right_title && mMyLinkMan == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.right_title:
                // Flips the adapter mode, relabels the button to match the new state and redraws
                // every row so each picks up the mode.
                if(mAdapter.ismIsEditMode()){
                    mAdapter.setmIsEditMode(false);
                    rightTitle.setText("编辑");
                }else{
                    mAdapter.setmIsEditMode(true);
                    rightTitle.setText("完成");
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_voice:
                // Codes 5 and 6 match what the adapter sends for the same actions on a row, here
                // applied to the header contact without the list.
                Intent i = new Intent(this, TrackerContactEditActivity.class);
                i.putExtra("linkman", mMyLinkMan);
                i.putExtra("type", 5);
                startActivity(i);
                break;
            case R.id.ll_msg:
                Intent i2 = new Intent(this, TrackerContactEditActivity.class);
                i2.putExtra("linkman", mMyLinkMan);
                i2.putExtra("type", 6);
                startActivity(i2);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_contact_setting;
    }
}
