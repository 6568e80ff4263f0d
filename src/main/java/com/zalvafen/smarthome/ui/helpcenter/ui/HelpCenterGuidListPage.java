/*
 * Lists the second-level help entries under a menu picked on the main help page. A caller passes a
 * serializable menu bean through toThisPage, and initViews reads it back and attaches the adapter
 * to dataLis. initData then queries the server with the bean's menuId on an IO thread and refills
 * dataLis on the main thread. Tapping a row opens that entry's help URL in WebViewActivity, titled
 * with its name. The adapter and the click listener both index into dataLis, which only onSuccess
 * replaces.
 */
package com.zalvafen.smarthome.ui.helpcenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zalvafen.smarthome.ui.helpcenter.bean.HepleMenuBean2;
import com.zalvafen.smarthome.ui.main.activity.WebViewActivity;
import com.zalvafen.smarthome.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HelpCenterGuidListPage extends BaseActivity{

    private ListView mListView;

    /**
     * 从HelpCenterMainPage得到
     */
    private HepleMenuBean1.DataBean.MenuListBean bean;
    private MlistAdapter listAdapter;
    /**
     * Backing list shared by the adapter and the item click listener; a row position indexes it
     * directly.
     */
    private List<HepleMenuBean2.DataBean> dataLis=new ArrayList<>();

    @Override
    protected void initViews() {
        mContext=this;
        bean= (HepleMenuBean1.DataBean.MenuListBean) getIntent().getSerializableExtra("bean");
        mListView = (ListView) findViewById(R.id.mListView);
        // The adapter is attached before initData so the list can be refreshed in place with
        // notifyDataSetChanged once the response arrives.
        listAdapter = new MlistAdapter();
        mListView.setAdapter(listAdapter);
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
        ((TextView) findViewById(R.id.toolbar_title)).setText("帮助与反馈");
        findViewById(R.id.right_title).setVisibility(View.GONE);

    }

    private void initData() {
        // The loading dialog is shown first. It is dismissed right away when no user is logged in,
        // and otherwise by the callback's onFailure or onFinish.
        mContext.shapeLoadingDialog.show();
        // Without a user there is no userId to send, so no request is made and the list stays
        // empty.
        if (CommandConstant.user == null) {
            mContext.shapeLoadingDialog.dismiss();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        //二级目录下面的，不是图文介绍的列表
        map.put("menuId", bean.getMenuId());
        map.put("supplyCode", "TIANYI");
        BaseParams params = new BaseParams();
        params.setParam(map);
        // The request is subscribed on the IO scheduler and observed on the main thread, so
        // dataLis and the adapter are only touched on the UI thread.
        Subscription subscription = RetrofitManager.getInstance().createService().
                queryMenu(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new MHttpCallback<HepleMenuBean2>(mContext) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(HepleMenuBean2 bean) {
                        // Only a return code of "000000" replaces the list; any other code leaves
                        // the previous rows in place, and a null data field yields an empty list.
                        if (TextUtils.equals("000000", bean.getRetCode())) {
                            dataLis.clear();
                            if (bean.getData() != null) {
                                dataLis.addAll(bean.getData());
                            }
                            listAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        DialogUtil.showSingleConfirmDialog(msg,mContext);
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                });
        mContext.addSubscribe(subscription);
    }

    @Override
    protected void clickEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to dataLis because the adapter returns the rows in
                // the same order.
                HepleMenuBean2.DataBean bean = dataLis.get(position);
                WebViewActivity.loadUrl(mContext,bean.getHelpUrl(),bean.getHelpName());
            }
        });
    }

    /**
     * The menu bean travels as a Serializable in a Bundle under "bean", the key initViews reads
     * back.
     */
    public static void toThisPage(Context context,HepleMenuBean1.DataBean.MenuListBean bean){
        Intent intent=new Intent(context,HelpCenterGuidListPage.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("bean",bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.helpcenter_guidlistpage;
    }
    /**
     * Each row shows only the entry's helpName, and the ViewHolder saves a findViewById call on
     * every recycled row.
     */
    class MlistAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataLis.size();
        }

        @Override
        public Object getItem(int position) {
            return dataLis.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is refreshed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.feedbackpage_main_listitem, null);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HepleMenuBean2.DataBean singleData = dataLis.get(position);
            holder.text.setText(singleData.getHelpName());
            return convertView;
        }

        class ViewHolder {
            private TextView text;
        }
    }
}
