/*
 * Hosts the home screen: a bottom TabHost with three tabs drives a pager that holds one fragment
 * per tab, and both are built from the mTabClasses table, so tab index i always matches fragment
 * index i. initViews builds the tabs, then the fragments, then the pager, and the fragments must
 * exist before the pager because its adapter receives that list. initViews also registers an RxBus
 * topic that lets other code switch tabs, starts push, and loads area data once. onResume
 * refreshes the message red dot and may show a task dialog. Back presses go first to the mall
 * fragment and then through a two-press exit.
 */
package com.zalvafen.smarthome.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cgs.utils.ToastUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.main.adapter.MainFragmentPagerAdapter;
import com.zalvafen.smarthome.ui.main.fragment.tab1.MainTab1Fragment;
import com.zalvafen.smarthome.ui.main.fragment.tab3.MainTab3Fragment;
import com.zalvafen.smarthome.ui.main.fragment.tab4.MainTab4Fragment;
import com.zalvafen.smarthome.ui.main.login.LoginManager;
import com.zalvafen.smarthome.ui.sdkHaier.MessageRedDotBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.AreaBean;
import com.zalvafen.smarthome.utils.ApkUpdateUtils;
import com.zalvafen.smarthome.utils.AppVersionUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.IconUtil;
import com.zalvafen.smarthome.utils.SPUtil;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.sdn.RxBus;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.MyViewPager;
import com.zalvafen.smarthome.widget.StatusBarUtil;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {

    /**
     * RxBus topic name. Posting a String tab index such as "2" switches tabs through
     * initBroadCast. onDestroy unregisters the same topic.
     */
    public static final String actionGoToMainTab = "actionGoToMainTab";

    public static final String getmessage = "getmessage";
    /**
     * Not assigned in this class. onActivityResult passes it to IconUtil.uploadImage together with
     * the picked image.
     */
    public ImageView imIcon;
    private MyViewPager mPager;                              //页卡内容
    private TabHost mTabHost;
    private TabHostOnTabChangeListener mOnTabChangeListener;
    /**
     * Sole source of the tab layout. Entry order fixes both tab and fragment indices. Code below
     * hard-codes index 1 as MainTab3Fragment and indices 0 and 2 for the red dot, so reordering
     * entries means updating those casts.
     */
    private TabWrap[] mTabClasses = new TabWrap[]{
            new TabWrap("mFirstTab1", "我家", R.drawable.seletor_tab1, MainTab1Fragment.class.getName()),
            new TabWrap("mFirstTab3", "商城", R.drawable.seletor_tab3, MainTab3Fragment.class.getName()),
            new TabWrap("mFirstTab4", "个人中心", R.drawable.seletor_tab4, MainTab4Fragment.class.getName())

    };

    /**
     * Holds the last red-dot state set by getMsgCenterRedPoint. Any reply other than success with
     * a red point sets it to false.
     */
    public boolean msgisShow = false;
    private CustomDialog taskDialog;// 任务弹框

    private MainActivity mContext;
    private ArrayList<BaseFragment> fragments;

    /**
     * Two-press exit flag. True means the next back press only shows a warning. A timer sets it
     * back to true 2000 ms after that warning.
     */
    private boolean canExit = true;
    private LoginManager loginManager;

    private Observable<String> mObservable1;

    @Override
    protected void initViews() {
        mContext = this;
        SpUtils.getInstance(mContext).putBoolean("backToLogin", true);
        StatusBarUtil.setStatusBarTranslucent(this,false);
        mOnTabChangeListener = new TabHostOnTabChangeListener();
        initialiseTabHost();
        // Must run before InitViewPager, which hands this list to the adapter.
        intiFragments();
        InitViewPager();
        initBroadCast();
        initJPush();
        IconUtil.init(mContext);
        AppVersionUtil.CheckAppVersion(mContext, null);
        // The area list is fetched only when the cached list is absent or empty. Once a non-empty
        // list is saved, it is not refreshed here.
        List<AreaBean> list = (List<AreaBean>) SPUtil.getInstance().getListInfo("areaData");
        if (list == null || list.size() == 0) {
            getArea(CommandConstant.user.getUserId() + "");
        }
        loginManager = LoginManager.getInstance(mContext,null);
        loginManager.onCreate();
        Log.d("actionNum","A000001");
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppVersionUtil.showDialog(mContext);
        Log.d("actionNum","A000002");
        getMsgCenterRedPoint();
        // If a task dialog from an earlier resume is still showing, this skips building a second
        // one.
        if (taskDialog != null && taskDialog.isShowing()) {
            return;
        }
        // The code below handles a null result from DialogUtil. The tap handler reads the task URL
        // before clearing CommandConstant.task, so swapping those two lines would pass a null
        // task. Clearing the task keeps later resumes from showing it again.
        taskDialog = DialogUtil.showTaskDlg(CommandConstant.task, mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MartWebViewActivity.loadUrl(mContext, CommandConstant.task.getUrl(), "");
                CommandConstant.task = null;
                taskDialog.dismiss();
            }
        });
        // The close control also clears the shared task, so a dismissed task does not reappear on
        // the next onResume.
        if (taskDialog != null && taskDialog.findViewById(R.id.dismiss) != null) {
            taskDialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommandConstant.task = null;
                    taskDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscription made in initBroadCast under the same topic.
        RxBus.get().unregister(actionGoToMainTab,mObservable1);
        // The receiver is a static field of ApkUpdateUtils and is unregistered only when it is
        // set.
        if (ApkUpdateUtils.broadcastReceiver != null) {
            unregisterReceiver(ApkUpdateUtils.broadcastReceiver);
        }
        loginManager.onDestroy();
        Log.d("actionNum","A000002");
    }

    private void intiFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < mTabClasses.length; i++) {
            TabWrap tabWrap = mTabClasses[i];
            Bundle bundle = new Bundle();
            bundle.putString("tag", tabWrap.mTabName);
            // Each fragment gets its tab name as the "tag" argument. The result is cast to
            // BaseFragment, so every class named in mTabClasses must extend it.
            Fragment pageViewFragment = Fragment.instantiate(mContext, tabWrap.mFragmentClassName, bundle);
            fragments.add((BaseFragment) pageViewFragment);
        }
    }

    /**
     * 初始化TabHost 底部tab
     */
    private void initialiseTabHost() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is required before adding tabs when the TabHost is looked up by id instead of
        // being used through TabActivity.
        mTabHost.setup();
        for (int i = 0; i < mTabClasses.length; i++) {
            TabWrap tabWrap = mTabClasses[i];
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabWrap.mTabName).setIndicator(getTabView(tabWrap, i));
            // Tab content is an empty placeholder, because the visible page comes from mPager.
            tabSpec.setContent(new TabFactory(this));
            mTabHost.addTab(tabSpec);
        }
        mTabHost.getTabWidget().setBackgroundColor(Color.WHITE);
        // The listener is set only after all tabs are added. It moves the pager to the selected
        // tab's index.
        mTabHost.setOnTabChangedListener(mOnTabChangeListener);
    }

    private View getTabView(TabWrap tab, int location) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_widget_view, null, false);

        ImageView iv = (ImageView) view.findViewById(R.id.tab_image);
        if (iv != null) {
            iv.setImageDrawable(getResources().getDrawable(tab.imageId));
            iv.bringToFront();
        }
        TextView mTv = (TextView) view.findViewById(R.id.tab_name);
        if (mTv != null) {
            mTv.setText(tab.mText);
            mTv.bringToFront();
        }
        return view;
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        mPager = (MyViewPager) findViewById(R.id.viewpager);
        FragmentManager fm = getSupportFragmentManager();
        mPager.setOffscreenPageLimit(3);
        //实例化适配器
        MainFragmentPagerAdapter fragmentAdapter = new MainFragmentPagerAdapter(fm, fragments);
        //绑定适配器
        mPager.setAdapter(fragmentAdapter);
        mPager.setCurrentItem(0);
        mPager.setNoScroll(true);
        // Replaces the limit of 3 set above, since the last value set is the one the pager uses.
        mPager.setOffscreenPageLimit(0);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int index) {
                if (mPager == null)
                    return;
            }
        });
    }

    /**
     * 初始化极光推送
     */
    private void initJPush() {
        JPushInterface.init(getApplicationContext());    	// 初始化 JPush
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of the back key is handled here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On the mall page (index 1) the fragment gets the press first. If its onKeyDown
            // returns true, the event is consumed here.
            if (mPager.getCurrentItem() == 1 && ((MainTab3Fragment) fragments.get(1)).onKeyDown()) {
                return true;
            } else if (event.getRepeatCount() == 0) {
                exit();
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Request 100 is handled here. Request 1000 is forwarded to the mall fragment at index 1.
     * Other codes are ignored, and super is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 使用图库选择照片的返回请求码为100
        if (requestCode == 100) {
            // 图库返回码为1004
            if (resultCode == 1004) {
                // Only the first picked image is uploaded. The upload URL can be replaced through
                // the smarthome.uploadUrl system property.
                if (data != null && data.getSerializableExtra("extra_result_items") != null) {
                    //获取图片信息类对象
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    //将图片上传到服务器
                    IconUtil.uploadImage(mContext, images.get(0), imIcon, 1, System.getProperty("smarthome.uploadUrl", "https://upload.example/esga-web/UploadServlet"));
                } else {
                    DialogUtil.showSingleConfirmDialog("图片处理失败", mContext);
                }
            }
        } else if (requestCode == 1000) {
            ((MainTab3Fragment) fragments.get(1)).onActivityResult(requestCode, resultCode, data);
        }
    }


    //隐藏TabGroup部分
    public void hideBottomBar(int visible) {

        // Toggles the bar only while the mall page is shown, and does nothing on other pages.
        // visible is a View visibility constant such as View.GONE.
        if (mPager.getCurrentItem() == 1) {
            mTabHost.getTabWidget().setVisibility(visible);
        }
    }

    class TabFactory implements TabHost.TabContentFactory {

        private final Context mContext;

        public TabFactory(Context mContext) {
            super();
            this.mContext = mContext;
        }

        @Override
        public View createTabContent(String arg0) {
            // A zero-size view, so the tab content area takes no space.
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * One row of mTabClasses: the tab tag, its label, its drawable selector, and the fragment
     * class name passed to Fragment.instantiate.
     */
    class TabWrap {
        String mFragmentClassName;
        String mTabName;
        // 对应R.drawable.xxx
        int imageId;

        String mText;

        public TabWrap(String tabName, String text, int imageId, String fragmentClassName) {
            super();
            this.mFragmentClassName = fragmentClassName;
            this.mTabName = tabName;
            this.imageId = imageId;
            this.mTabName = tabName;
            mText = text;
        }
    }

    /**
     * 向接口获取省市区数据并本地保存
     *
     * @param user_id
     */
    private void getArea(String user_id) {
        Map params = new HashMap<>();
        params.put("userId", user_id);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);
        // The request runs on the io scheduler, and its callbacks run on the main thread.
        Observable observable = RetrofitManager.getInstance().createService().getArea(baseParams);
        addSubscribe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<AreaBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<AreaBean>> data) {
                        // Only retCode "000000" caches the list. Any other code or a failure
                        // leaves the cache empty, so the check in initViews retries on the next
                        // launch.
                        if (data.getRetCode().equals("000000")) {
                            SPUtil.getInstance().saveListData("areaData", data.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }

    private class TabHostOnTabChangeListener implements TabHost.OnTabChangeListener {

        @Override
        public void onTabChanged(String tabId) {
            // The tab index equals the pager index because both come from mTabClasses. Passing
            // false switches pages without a scroll animation.
            int currentIndex = mTabHost.getCurrentTab();
            mPager.setCurrentItem(currentIndex, false);
        }
    }

    private void initBroadCast() {
        mObservable1 = RxBus.get().register(actionGoToMainTab, String.class);
        // The payload must be a decimal tab index string, and Integer.parseInt throws on anything
        // else. setCurrentTab fires the tab listener, which then moves the pager.
        mObservable1.subscribe(new Action1<String>() {
            @Override
            public void call(String index) {
                //设置主页的焦点  0为第一个
                mTabHost.setCurrentTab(Integer.parseInt(index));
            }
        });
    }

    /**
     * 退出
     */
    public void exit() {
        // The first press shows a toast and opens a 2000 ms window. For example, a second press
        // 1.5 s later exits, while one at 2.5 s only warns again. canExit is reset on the Timer's
        // thread.
        if (canExit) {
            ToastUtil.ShowToast_long(mContext, "再按一次退出程序");
            canExit = false;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    canExit = true;
                }
            }, 2000);
        } else {
            // A second press inside the window logs out, finishes this activity and every
            // collected one, and ends the process.
            loginManager.logout();
            canExit = true;
           MainActivity.this.finish();
            ActivityCollector.finishAll();
            System.exit(0);
            Log.d("actionNum","A000002");
        }
    }

    private void getMsgCenterRedPoint() {
        // Skips when no user is set. fragments is empty only before intiFragments has run.
        if (CommandConstant.user == null || fragments.size() == 0)
            return;


        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", CommandConstant.user.getUserId() + "");
        BaseParams params = new BaseParams();
        params.setParam(param);


        Observable<MessageRedDotBean> observable = RetrofitManager.getInstance().createService().getMsgCenterRedPoint(params);
        addSubscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MHttpCallback<MessageRedDotBean>(mContext) {
            @Override
            public void onSuccess(MessageRedDotBean messageRedDotBean) {
                try {
                    // The dot shows only when retCode is "000000" and isRedPoint is "1". Every
                    // other reply clears it on both the first tab (index 0) and the third tab
                    // (index 2).
                    if (TextUtils.equals("000000", messageRedDotBean.getRetCode())) {
                        if (TextUtils.equals("1", messageRedDotBean.getIsRedPoint())) {
                            msgisShow = true;
                            ((MainTab1Fragment) fragments.get(0)).showMsgRedDot(true);
                            ((MainTab4Fragment) fragments.get(2)).showMsgRedDot(true);
                        } else {
                            msgisShow = false;
                            ((MainTab1Fragment) fragments.get(0)).showMsgRedDot(false);
                            ((MainTab4Fragment) fragments.get(2)).showMsgRedDot(false);
                        }
                    } else {
                        msgisShow = false;
                        ((MainTab1Fragment) fragments.get(0)).showMsgRedDot(false);
                        ((MainTab4Fragment) fragments.get(2)).showMsgRedDot(false);
                    }
                } catch (Exception e) {
                    // Any exception in the block above, for example from the fragment casts, is
                    // logged and swallowed. msgisShow keeps whatever value was last assigned
                    // before the throw.
                    android.util.Log.d("Tag", e.toString());
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onLaunch() {

            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.home;
    }

    /**
     * True when the tab bar's visibility is GONE, a state hideBottomBar can set.
     */
    public boolean isBottomGone() {
        return mTabHost.getTabWidget().getVisibility() == View.GONE;
    }

    @Override
    public boolean ifNeedCheckOnOff() {
        return false;
    }
}
