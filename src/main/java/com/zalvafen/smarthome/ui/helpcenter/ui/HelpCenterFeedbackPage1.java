/*
 * Shows the help-and-feedback menu entries loaded from the server and opens the feedback form for
 * whichever entry is tapped. initViews attaches an adapter over the shared dataLis list and then
 * calls initData, whose network callback refills that list on the main thread and notifies the
 * adapter. The item listener set in clickEvents reads the same dataLis by row position, so taps
 * always resolve to the entry currently shown. A missing logged-in user skips the request and
 * leaves the list empty.
 */
package com.zalvafen.smarthome.ui.helpcenter.ui;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.helpcenter.bean.HepleMenuBean1;
import com.zalvafen.smarthome.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HelpCenterFeedbackPage1 extends BaseActivity{

    private MlistAdapter listAdapter;
    private ListView mListView;
    /**
     * Backing list shared by the adapter and the item-click listener; it is refilled in place with
     * clear and addAll, so the adapter keeps pointing at the same instance.
     */
    private List<HepleMenuBean1.DataBean.MenuListBean> dataLis=new ArrayList<>();

    @Override
    protected void initViews() {
        // Must be set before initData, which reaches the loading dialog and addSubscribe through
        // mContext.
        mContext=this;
        mListView = (ListView) findViewById(R.id.mListView);
        listAdapter = new MlistAdapter();
        // The adapter is attached while dataLis is still empty, so no rows appear until the
        // success callback notifies it.
        mListView.setAdapter(listAdapter);
        // initData runs before the title is built; the toolbar setup does not depend on the
        // request.
        initData();
        initTitle();
    }
    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setBackgroundColor(getResources().getColor(R.color.all_blue));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("帮助与反馈");
        findViewById(R.id.right_title).setVisibility(View.GONE);
    }
    private void initData() {
        // The loading dialog is shown first, so every exit path below has to dismiss it, including
        // the early return when no user is logged in.
        mContext.shapeLoadingDialog.show();
        if(CommandConstant.user==null){
            mContext.shapeLoadingDialog.dismiss();
            return;
        }
        // Request body: the user id, a fixed supply code, menuType as the string "1" and operType
        // as the integer 0, wrapped in BaseParams.
        Map<String,Object> map=new HashMap<>();
        map.put("userId",CommandConstant.user.getUserId());
        map.put("supplyCode","TIANYI");
        map.put("menuType","1");
        map.put("operType",0);
        BaseParams params=new BaseParams();
        params.setParam(map);
        // The request runs on the io scheduler and its results are observed on the main thread, so
        // the callbacks may touch the adapter and dialogs directly.
        Subscription mSubscription = RetrofitManager
                .getInstance()
                .createService()
                .getMenu
                        (params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<HepleMenuBean1>(mContext) {
                    @Override
                    public void onSuccess(HepleMenuBean1 bean) {
                        // The list changes only when retCode equals the expected value; any other
                        // code leaves the previous rows in place.
                        if(TextUtils.equals("000000",bean.getRetCode())){
                            dataLis.clear();
                            // With null data the list stays cleared, so the screen shows no rows.
                            if(bean.getData()!=null) {
                                dataLis.addAll(bean.getData().getMenuList());
                            }
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure shows the message in a confirm dialog and dismisses the
                        // loading dialog.
                        DialogUtil.showSingleConfirmDialog(message, mContext);
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }
                });
        // Passed to addSubscribe so the request is tracked with the activity's other
        // subscriptions.
        mContext.addSubscribe(mSubscription);
    }

    @Override
    protected void clickEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header rows are added, so the ListView position indexes dataLis directly.
                HelpCenterFeedbackPage2.toThisPage(mContext,dataLis.get(position));
            }
        });
    }



    @Override
    public int getLayoutId() {
        return R.layout.helpcenter_feedback_page1;
    }
    /**
     * Reads dataLis live on every call; the item id is simply the row position.
     */
    class MlistAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataLis.size();
        }
        @Override
        public Object getItem(int arg0) {
            return dataLis.get(arg0);
        }
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }
        @Override
        public View getView(final int position, View convertView,ViewGroup arg2) {
            ViewHolder viewHolder = null;
            // Inflates only when no recycled view is given and caches the TextView in the view
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.feedbackpage_main_listitem2, null);
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text.setText(dataLis.get(position).getMenuName());
            return convertView;
        }
        class ViewHolder {
            private TextView text;
        }
    }
}
