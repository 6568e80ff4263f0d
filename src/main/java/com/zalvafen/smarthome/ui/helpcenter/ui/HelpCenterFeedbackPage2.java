/*
 * Collects a feedback report for one help menu entry and submits it. The report holds an optional
 * feedback type, a description, the time of the problem and up to four uploaded pictures. The
 * entry arrives through toThisPage as the "bean" extra, and initData uses its menu id to load
 * feedback types into dataLis, which is shown as a single-choice list. Tapping the add button or
 * an existing picture sets picSelectedIndex and opens IconUtil's picker; onActivityResult uploads
 * the chosen image and either appends its URL to urlDataList or replaces the one at that index,
 * then setPicLayoutParams resizes the strip. submit sends the text, the chosen type, the displayed
 * time and urlDataList, then opens HelpCenterFeedbackPage3 with whether the returned code matched.
 */
package com.zalvafen.smarthome.ui.helpcenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.imagepicker.bean.ImageItem;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.helpcenter.bean.FeedBackTypeBean;
import com.zalvafen.smarthome.ui.helpcenter.bean.HepleMenuBean1;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.IconUtil;
import com.zalvafen.smarthome.widget.HorizontalListView;
import com.zalvafen.smarthome.widget.MSelectedView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HelpCenterFeedbackPage2 extends BaseActivity implements OnDateSetListener {

    /**
     * Typed reference to this activity, used by callbacks and adapters for the loading dialog,
     * subscriptions, inflation and dialogs.
     */
    private HelpCenterFeedbackPage2 mContext;
    private Toolbar toolbar;
    private ListView mListView;
    private TextView pText;
    private EditText edit;
    private Button submit;
    private HorizontalListView picListView;
    private MlistAdapter listAdapter;
    /**
     * Menu entry taken from the intent. It supplies menuId for the type query and menuType, which
     * submit sends as problemType.
     */
    private HepleMenuBean1.DataBean.MenuListBean bean;
    /**
     * Feedback types from the server; the selected flag on each item holds the user's choice, and
     * at most one is set.
     */
    private List<FeedBackTypeBean.DataBean.TypeListBean> dataLis=new ArrayList<>();
    private View picAdd;
    private PicListAdapter mPicListAdapter;
    /**
     * URLs of uploaded pictures in display order. Its size sets the strip width and the add
     * button's visibility, and the list itself is sent as imgList.
     */
    private List<String> urlDataList;
    private TimePickerDialog mDialogMonthDayHourMinute;
    private TextView bugTimeValue,bugTimeText;
    /**
     * Formats the problem time shown in bugTimeValue. submit sends that displayed text as
     * problemTime, so changing this pattern changes the submitted value.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private TextView kk;
    /**
     * -1 means the next uploaded picture is appended; any other value is the index in urlDataList
     * to overwrite.
     */
    private int picSelectedIndex=-1;

    @Override
    protected void initViews() {
        mContext=this;
        // Read before initData, which dereferences bean for its menu id.
        bean=(HepleMenuBean1.DataBean.MenuListBean)getIntent().getSerializableExtra("bean");
        IconUtil.init(mContext);
        picAdd=findViewById(R.id.picAdd);
        kk=(TextView)findViewById(R.id.kk);
        picListView=(HorizontalListView)findViewById(R.id.picListView);
        mListView = (ListView) findViewById(R.id.mListView);
        edit=(EditText)findViewById(R.id.edit);
        submit=(Button)findViewById(R.id.submit);
        bugTimeValue=(TextView)findViewById(R.id.bugTimeValue);
        bugTimeText=(TextView)findViewById(R.id.bugTimeText);
        pText=(TextView)findViewById(R.id.pText);
        // The prompt above the type list stays hidden until at least one type has loaded.
        pText.setVisibility(View.GONE);
        // The problem time defaults to the moment the screen opens, so submit always has a time to
        // send.
        bugTimeValue.setText(sf.format(new Date(System.currentTimeMillis())));
        urlDataList=new ArrayList<>();
        mPicListAdapter = new PicListAdapter();
        picListView.setAdapter(mPicListAdapter);
        listAdapter = new MlistAdapter();
        mListView.setAdapter(listAdapter);
        initTimePickerView();
        initTitle();
        // Called with an empty list, this gives the strip a width of 0 and leaves the add button
        // visible.
        setPicLayoutParams();
        // Runs last because it needs bean, the adapter and the loading dialog already in place.
        initData();
    }
    private void initTimePickerView() {
        // The picker asks for month, day, hour and minute and delivers the choice to onDateSet
        // through setCallBack(this).
        mDialogMonthDayHourMinute = new TimePickerDialog.Builder()
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setThemeColor(getResources().getColor(R.color.all_blue))
                .setTitleStringId("")
                .setCallBack(this)
                .build();
    }
    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setBackgroundColor(getResources().getColor(R.color.all_blue));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("我要反馈");
        findViewById(R.id.right_title).setVisibility(View.GONE);
    }
    @Override
    protected void clickEvents() {
        baseCliked(submit, new Action1() {
            @Override
            public void call(Object o) {
                submit();
            }
        });
        baseCliked(bugTimeValue, new Action1() {
            @Override
            public void call(Object o) {
                mDialogMonthDayHourMinute.show(getSupportFragmentManager(), "month_day_hour_minute");
            }
        });
        baseCliked(picAdd, new Action1() {
            @Override
            public void call(Object o) {
                // a new picture is appended, not put in place of a previously tapped one
                picSelectedIndex=-1;
                IconUtil.showPicDialog(mContext);
            }
        });
        picListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the tapped picture so the next upload replaces it. The value stays set
                // until the add button resets it.
                picSelectedIndex=position;
                IconUtil.showPicDialog(mContext);
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = s.toString().trim();
                // Shows the trimmed length against 150, for example "  ab " gives "2/150". It only
                // displays the count and does not cap the input.
                kk.setText(trim.length()+"/150");
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's old state is read before the loop, so tapping a selected type
                // clears it and tapping another selects it alone. As a result, at most one type is
                // selected at a time.
                FeedBackTypeBean.DataBean.TypeListBean typeListBean = dataLis.get(position);
                for(int i=0;i<dataLis.size();i++){
                    if(i==position){
                        dataLis.get(i).setSelected(!typeListBean.isSelected());
                    }else{
                        dataLis.get(i).setSelected(false);
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });

    }
    private void initData() {
        mContext.shapeLoadingDialog.show();
        if(CommandConstant.user==null){
            mContext.shapeLoadingDialog.dismiss();
            return;
        }
        Map<String,Object> map=new HashMap<>();
        map.put("userId",CommandConstant.user.getUserId());
        // Uses the menu id of the entry passed in, so only the types under that entry are listed.
        map.put("menuId",bean.getMenuId());
        BaseParams params=new BaseParams();
        params.setParam(map);
        Subscription mSubscription = RetrofitManager
                .getInstance()
                .createService()
                .queryFeedBackType
                        (params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<FeedBackTypeBean>(mContext) {
                    @Override
                    public void onSuccess(FeedBackTypeBean bean) {
                        if(TextUtils.equals("000000",bean.getRetCode())){
                            dataLis.clear();
                            // The prompt is shown only when there is at least one type; an empty
                            // list hides it.
                            if(bean.getData()!=null&&bean.getData().getTypeList().size()>0){
                                dataLis.addAll(bean.getData().getTypeList());
                                listAdapter.notifyDataSetChanged();
                                pText.setVisibility(View.VISIBLE);
                            }else{
                                pText.setVisibility(View.GONE);
                            }
                        }
                    }
                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFailure(String message) {
                        DialogUtil.showSingleConfirmDialog(message, mContext);
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }
                });
        mContext.addSubscribe(mSubscription);
    }



    private void submit() {
        // The description is trimmed, so whitespace-only input counts as empty and stops with a
        // toast before the loading dialog opens.
        String trim = edit.getText().toString().trim();

        if (TextUtils.isEmpty(trim)) {
            ToastUtil.ShowToast_long(mContext, "请完善反馈信息");
            return;
        }
        mContext.shapeLoadingDialog.show();
        // -1 marks "no type chosen". Because the click handler keeps at most one item selected,
        // the loop yields that item's menu id or leaves -1.
        int menuid=-1;
        for(int i=0;i<dataLis.size();i++){
            if(dataLis.get(i).isSelected()){
                menuid =dataLis.get(i).getMenuId();
            }
        }
        // The loading dialog is already showing at this point, so the user-null exit must dismiss
        // it.
        if(CommandConstant.user==null){
            mContext.shapeLoadingDialog.dismiss();
            return;
        }
        Map<String,Object> map=new HashMap<>();
        map.put("userId",CommandConstant.user.getUserId());
        // With no type chosen the menuId key is left out of the request entirely, rather than
        // being sent as -1.
        if(menuid!=-1){
            map.put("menuId",menuid);
        }
        map.put("problemType",bean.getMenuType());
        map.put("problemDesc",trim);
        // Sends the formatted text from the screen, for example the pattern's output for the
        // picked minute, not a millisecond value.
        map.put("problemTime",bugTimeValue.getText().toString());
        map.put("imgList",urlDataList);

        BaseParams params=new BaseParams();
        params.setParam(map);
        Subscription mSubscription = RetrofitManager
                .getInstance()
                .createService()
                .saveFeedBack
                        (params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                    // Opens the result page after any response that reaches onSuccess, passing
                    // true only when retCode matches the expected value.
                    boolean ss=  TextUtils.equals("000000",bean.getRetCode());
                    HelpCenterFeedbackPage3.toThisPage(mContext,ss);
                    }
                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFailure(String message) {
                        DialogUtil.showSingleConfirmDialog(message, mContext);
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }
                });
        mContext.addSubscribe(mSubscription);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result code 1004 is handled. The first returned image is
        // uploaded as ".png" to the uploadImg endpoint under BASE_URL.
        if (requestCode == 100 && resultCode == 1004) {
            if (data != null && data.getSerializableExtra("extra_result_items") != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                IconUtil.uploadFile(mContext, images.get(0), ".png", new IconUtil.UploadCallBack() {
                    @Override
                    public void oSuccess(String url) {
                        // An empty URL leaves urlDataList and the strip unchanged.
                        if(TextUtils.isEmpty(url)){
                            return;
                        }
                        // -1 appends a new picture; otherwise the URL at the remembered index is
                        // overwritten, so the picture count stays the same.
                        if(picSelectedIndex==-1) {
                            urlDataList.add(url);
                        }else{
                            urlDataList.set(picSelectedIndex,url);
                        }
                        setPicLayoutParams();

                    }
                }, RetrofitManager.BASE_URL + "esgaHelpCenterMenu/uploadImg");
            } else {
                // A result with no image items shows an error dialog and uploads nothing.
                DialogUtil.showSingleConfirmDialog("图片处理失败", mContext);
            }
        }
    }


    /**
     * 设置改变宽度
     */
    private void setPicLayoutParams() {
        if(picListView==null||urlDataList==null) return;
        // The strip width is the 80dp dimension times the picture count. For example, three
        // pictures give three times that pixel size, and zero pictures give a width of 0; the
        // height fills the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.distance_80dp) * urlDataList.size(), RelativeLayout.LayoutParams.MATCH_PARENT);
        picListView.setLayoutParams(params);
        // The add button is hidden once four or more pictures exist, so new pictures can then only
        // replace existing ones.
        picAdd.setVisibility(urlDataList.size() >= 4 ? View.GONE : View.VISIBLE);
        // Notifying here is what rebinds picture rows after an add, replace or delete.
        mPicListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String text = getDateToString(millseconds);
        // A future time is rejected with a toast and the shown time is kept. The text is formatted
        // first but applied only for a past or current time.
        if(millseconds > System.currentTimeMillis()){
            ToastUtil.ShowToast_long(mContext,"不能大于当前时间");
            return;
        }
        bugTimeValue.setText(text);
    }
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return sf.format(date);
    }



    /**
     * Puts the entry in a Bundle under "bean", which initViews reads back with
     * getSerializableExtra. The bean is stored with putSerializable.
     */
    public static void toThisPage(Context mContext,HepleMenuBean1.DataBean.MenuListBean bean) {
        Intent starter=new Intent(mContext,HelpCenterFeedbackPage2.class);
        Bundle b=new Bundle();
        b.putSerializable("bean",bean);
        starter.putExtras(b);
        mContext.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.helpcenter_feedback_page2;
    }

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
            FeedBackTypeBean.DataBean.TypeListBean bean = dataLis.get(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listcheck, null);
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                viewHolder.checkBox = (MSelectedView) convertView.findViewById(R.id.checkBox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text.setText(dataLis.get(position).getFeedbackName());
            viewHolder.checkBox.setChecked(dataLis.get(position).isSelected());
            // The checkbox background follows the selected flag, so notifyDataSetChanged after a
            // tap redraws both the check state and its drawable.
            viewHolder.checkBox.setBackgroundResource(dataLis.get(position).isSelected()?R.drawable.xxxb:R.drawable.xxxw);

            return convertView;
        }
        class ViewHolder {
            private TextView text;
            private MSelectedView checkBox;
        }
    }

    class PicListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return urlDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return urlDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call with no view reuse, so each delete button is
            // bound to the position current at bind time.
            View inflate = mContext.getLayoutInflater().inflate(R.layout.image_item, null);
            ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
            loadImageALLView(mContext,iv,urlDataList.get(position));
            inflate.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the URL at this row's position, then setPicLayoutParams shrinks the
                    // strip and notifies the adapter so the remaining rows rebind with new
                    // positions.
                    urlDataList.remove(position);
                    setPicLayoutParams();
                }
            });
            return inflate;
        }
    }

}
