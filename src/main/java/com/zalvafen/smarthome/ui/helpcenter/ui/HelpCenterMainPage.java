/*
 * Serves as the help center's first page: it lists help menu entries, searches them by keyword and
 * opens the feedback form. initData(0) runs on startup to load the default menu. Pressing the
 * keyboard's search action calls initData(1), which sends the entered text as menuName. Both
 * results replace dataLis, which the adapter and the item click listener share. A tapped entry of
 * level 2 opens its help URL in WebViewActivity, and any other entry opens HelpCenterGuidListPage
 * for its sub-list.
 */
package com.zalvafen.smarthome.ui.helpcenter.ui;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.helpcenter.bean.HepleMenuBean1;
import com.zalvafen.smarthome.ui.main.activity.WebViewActivity;
import com.zalvafen.smarthome.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HelpCenterMainPage extends BaseActivity{
    private ListView mListView;
    private View feedBackBtn;
    private MlistAdapter listAdapter;
    /**
     * Holds the menu entries from the last successful request; shared by the adapter and the item
     * click handler.
     */
    private List<HepleMenuBean1.DataBean.MenuListBean> dataLis=new ArrayList<>();
    private EditText et;

    @Override
    protected void initViews() {
        mContext=this;
        mListView= (ListView) findViewById(R.id.mListView);
        feedBackBtn=findViewById(R.id.feedBackBtn);
        et= (EditText) findViewById(R.id.et);
        et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);// 修改回车键功能
        listAdapter=new MlistAdapter();
        mListView.setAdapter(listAdapter);
        initTitle();
        // Loads the unfiltered menu on start; operType 0 means browse and 1 means keyword search.
        initData(0);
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

    /**
     * operType 1 with an empty box falls back to 0, so a search with no keyword reloads the full
     * menu. For example, searching with "" sends menuType 0, operType 0 and no menuName, while
     * "wifi" sends menuType 1, operType 1 and menuName "wifi".
     */
    private void initData(int operType){
        String content = et.getText().toString();
        if(operType==1 && TextUtils.isEmpty(content)){
            //如果是搜索，并且没有填写关键字
            operType=0;
        }

        // As on the sub-list page, the dialog is shown before the user check and dismissed again
        // on the early return.
        mContext.shapeLoadingDialog.show();
        if (CommandConstant.user == null) {
            mContext.shapeLoadingDialog.dismiss();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());

        // menuType mirrors operType: 0 for browsing and 1 for searching.
        map.put("menuType", operType==0?0:1);//菜单类型
        map.put("operType", operType);
        // menuName is added only for a search, which after the fallback above always has non-empty
        // text.
        if(operType==1) {
            map.put("menuName", content);
        }
        map.put("supplyCode", "TIANYI");
        BaseParams params = new BaseParams();
        params.setParam(map);

        Subscription subscription = RetrofitManager.getInstance().createService().
                getMenu(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new MHttpCallback<HepleMenuBean1>(mContext) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(HepleMenuBean1 bean) {
                        // Only code "000000" replaces the list. An empty menu list shows a long
                        // toast saying nothing was found, and a null data object clears the list
                        // without the toast.
                        if (TextUtils.equals("000000", bean.getRetCode())) {
                            dataLis.clear();
                            if (bean.getData() != null) {
                                dataLis.addAll(bean.getData().getMenuList());
                                if(dataLis.size()==0)
                                    ToastUtil.ShowToast_long(mContext, "未查到相关问题，请重试");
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
        // The feedback button opens HelpCenterFeedbackPage1 through the base class's toPage
        // helper.
        baseCliked(feedBackBtn, new Action1() {
            @Override
            public void call(Object o) {
                toPage(mContext,HelpCenterFeedbackPage1.class);

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HepleMenuBean1.DataBean.MenuListBean bean = dataLis.get(position);
                // Level-2 entries open their helpUrl directly. Any other level goes whole to
                // HelpCenterGuidListPage, which fetches the entries under its menuId.
                if(bean.getMuenLevel()==2){
                    WebViewActivity.loadUrl(mContext,bean.getHelpUrl(),bean.getMenuName());
                }else{
                    HelpCenterGuidListPage.toThisPage(mContext,bean);
                }


            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; initViews set the box to
                // IME_ACTION_SEARCH so the enter key reports that action.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    initData(1);
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // of the key still runs after the search starts.
                return false;
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.helpcenter_mainpage;
    }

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Rows reuse the same item layout as the sub-list page and show only menuName.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.feedbackpage_main_listitem, null);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HepleMenuBean1.DataBean.MenuListBean singleData = dataLis.get(position);
            holder.text.setText(singleData.getMenuName());
            return convertView;
        }

        class ViewHolder {
            private TextView text;
        }
    }
}
