/*
 * Shows one camera's live stream in landscape. Setup fetches the device status; if the camera is
 * online it fetches the stream URLs and starts the RTMP session, unless the camera is switched
 * off. State shared across handlers: isOnline gates the play, clarity and settings controls, the
 * onLineStatus text doubles as the switched-off flag that the share button checks, and
 * sessionStarted decides whether onDestroy stops the session. A Handler hides the control overlay
 * after a delay. A one-time guide tour highlights the controls, and choosing a clarity posts it to
 * the server.
 */
package com.zalvafen.smarthome.ui.sdkqlive;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.netease.qingguo.view.QGVideoView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseDevicePage;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.deviceshare.activity.ShareUtil;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkqlive.bean.QgStatusBean;
import com.zalvafen.smarthome.ui.sdkqlive.bean.QgUrlBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.SPUtil;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

/**
 * Function:直播界面
 */
public class QLiveVideoPlayerActivity extends BaseDevicePage {

    /**
     * Initialised with the device MAC in initViews; every stream start, pause and stop in this
     * page goes through it.
     */
    private QGVideoView mQGVideoView;
    private TextView share;
    private View topView;
    private View play;
    private DeviceNewBean.DataBean deviceItem;
    private QLiveVideoPlayerActivity mContext;

    private View backView;
    private TextView titletext;
    private ListView mlist;
    private TextView tvSet1;
    private View tvSet2;
    private View tvSet3;

    /**
     * Set only in play() from the status response; until that arrives, checkOnOff treats the
     * camera as offline.
     */
    private boolean isOnline = false;

    /**
     * Becomes true once startSession has been called; nothing here sets it back to false, so
     * onDestroy stops the session even when playback is paused.
     */
    private boolean sessionStarted = false;

    /**
     * The row index doubles as the clarity value sent to the server: choosing the third row sends
     * "2".
     */
    private String[] mItems = new String[]{"流畅", "标清", "高清"};
    /**
     * Holds the HLS URL from playDevice and stays empty until that call succeeds, so sharing
     * earlier passes an empty string.
     */
    private String shareUrl = "";
    private TextView onLineStatus;
    //直播摄像机已关闭
    static final String closeStatusStr="摄像机已关闭";

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Ignores the argument, so every request, from this class, the base page or elsewhere,
        // ends up landscape.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    @Override
    protected void initViews() {
        mContext = this;
        // Requires the deviceItem extra: getName and getMac are called on it at once. toPage
        // supplies one.
        deviceItem = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        topView = findViewById(R.id.topView);
        play = findViewById(R.id.play);
        share = (TextView) findViewById(R.id.share);
        tvSet1 = (TextView) findViewById(R.id.tvSet1);
        tvSet2 = findViewById(R.id.tvSet2);
        tvSet3 = findViewById(R.id.tvSet3);
        onLineStatus = (TextView) findViewById(R.id.onLineStatus);
        onLineStatus.setText("");

        backView = findViewById(R.id.backView);
        titletext = (TextView) findViewById(R.id.titletext);
        titletext.setText(deviceItem.getName() + "");
        mQGVideoView = (QGVideoView) findViewById(R.id.hlsrealview);
        mQGVideoView.init(deviceItem.getMac(), 0);
        mQGVideoView.setCanScale(true);
        // The overlay starts visible and only hides once hideRunnable is posted, which first
        // happens through showTopView on a tap.
        topView.setVisibility(View.VISIBLE);
        play.setVisibility(View.VISIBLE);
        initPopuwindow();
        if (!guidViewisShow) {
            showTopView();
        }
        initVideo();
        // Does nothing after the tour has been shown once; it is called again whenever the player
        // reports it is ready.
        showNextTipView();

    }

    private void initVideo() {
        getConfig();

    }

    private void initPopuwindow() {
        mlist = (ListView) findViewById(R.id.mlist);
        mlist.setAdapter(new ArrayAdapter<String>(this, R.layout.sp_text1, mItems));
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setConfig does its own offline check and shows the error dialog, so this handler
                // just returns without changing the label. When online, the label changes at once
                // and is not reverted if the request fails.
                setConfig(position + "");
                if (!NetWorkUtil.isNetworkConnected()) {
                    return;
                }
                shapeLoadingDialog.show();
                tvSet1.setText(mItems[position]);
                mlist.setVisibility(View.GONE);
            }
        });

    }

    private boolean guidViewisShow = true;

    /**
     * Keeps the layout callback, which can fire more than once, from adding the four highlight
     * steps twice.
     */
    private boolean guidViewAdd = false;

    public void showNextTipView() {
        // The flag is keyed by the class name and written when the tour first shows, so later
        // calls return here.
        boolean show = SPUtil.getInstance().getBoolean(getClass().getName(),false);
        if(show){
            return;
        }
        // With autoRemove off and enableNext on, the overlay stays up and each tap goes through
        // the click callback to the next step.
        mHightLight = new HighLight(mContext)
                .anchor(findViewById(R.id.id_container))
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        if (!guidViewAdd) {
                            // Steps run in this order: play, share, clarity, history. The settings
                            // button tvSet3 is not highlighted.
                            mHightLight.addHighLight(play, R.layout.info_gravity_left_down, new OnTopPosCallback(25.0F), new CircleLightShape(), "点击此处开启/关闭直播视频")
                                    .addHighLight(share, R.layout.info_gravity_left_down, new OnBottomPosCallback(5.0F), new RectLightShape(), "点击此处分享视频给您的好友")
                                    .addHighLight(tvSet1, R.layout.info_gravity_left_down, new OnBottomPosCallback(5.0F), new RectLightShape(), "点击此处切换视频清晰度")
                                    .addHighLight(tvSet2, R.layout.info_gravity_left_down, new OnBottomPosCallback(5.0F),  new RectLightShape(), "点击此处查看历史视频");
                            mHightLight.show();
                            guidViewAdd = true;
                            // Saved as soon as the tour is displayed, not when it is finished, so
                            // leaving mid-tour still counts as seen.
                            SPUtil.getInstance().putBoolean(QLiveVideoPlayerActivity.this.getClass().getName(),true);
                        }
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight.next();
                    }
                });
    }

    private HighLight mHightLight;


    private void setConfig(String pos) {
        if (!NetWorkUtil.isNetworkConnected()) {
            // Only one offline dialog at a time: if the previous one is still showing, nothing
            // more is shown.
            if (dlg != null && dlg.isShowing()) {
                return;
            }
            dlg = DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }

        // Appending "" turns the user id into a string.
        String telPhone = CommandConstant.user.getUserId() + "";

        BaseParams params = new BaseParams();
        Map<String, Object> linkHashMap = new HashMap<>();
        linkHashMap.put("userId", telPhone);

        linkHashMap.put("deviceId", deviceItem.getMac());

        // The server takes a list of setting maps; position 1 produces result [{"clarity":"1"}].
        List<Map<String, String>> sets = new ArrayList<>();

        Map<String, String> set = new HashMap<>();
        set.put("clarity", pos);
        sets.add(set);
        linkHashMap.put("result", sets);
        params.setParam(linkHashMap);
        mContext.shapeLoadingDialog.show();
        Subscription subscription = RetrofitManager.getInstance().createService().setDeviceConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onSuccess(BaseBean response) {
                        // Success is silent; only a non-"000000" code shows the server message.
                        // The loading dialog is closed in onFinish or onFailure.
                        if (!TextUtils.equals(response.getRetCode(), "000000")) {
                            ToastUtil.ShowToast_long(mContext, response.getRetMsg() + "");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();

                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }

                });
        mContext.addSubscribe(subscription);
    }

    private void showTopView() {
        // Makes a tap a toggle: a visible overlay is hidden at once, a hidden one is shown and
        // hidden again after 7000 ms.
        if (topView.getVisibility() == View.VISIBLE) {
            delayTime(0);
            return;
        }
        topView.setVisibility(View.VISIBLE);
        play.setVisibility(View.VISIBLE);
        delayTime(7000);
    }


    private Handler mHandler = new Handler();

    private void delayTime(int time) {
        // Removing the pending hide first means only one is queued, so a tap always replaces any
        // earlier timer.
        mHandler.removeCallbacks(hideRunnable);
        mHandler.postDelayed(hideRunnable, time);
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            play.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
            // Also closes the clarity list, so it never stays open over a hidden overlay.
            mlist.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }


    private CustomDialog dlg;

    /**
     * 获取设备状态
     */
    private void getConfig() {
        if (!NetWorkUtil.isNetworkConnected()) {
            if (dlg != null && dlg.isShowing()) {
                return;
            }
            dlg = DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        String telPhone = CommandConstant.user.getUserId() + "";
        BaseParams params = new BaseParams();
        Map<String, Object> linkHashMap = new HashMap<>();
        linkHashMap.put("userId", telPhone);
        linkHashMap.put("mac", deviceItem.getMac());
        params.setParam(linkHashMap);
        // Dismissed first thing in onSuccess; getVideoUrl then shows it again for the next
        // request.
        mContext.shapeLoadingDialog.show();
        Subscription subscription = RetrofitManager.getInstance().createService().getDeviceDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<QgStatusBean>(mContext) {
                    @Override
                    public void onSuccess(QgStatusBean response) {
                        mContext.shapeLoadingDialog.dismiss();
                        if (TextUtils.equals(response.getRetCode(), "000000")) {
                            boolean isclose=false;
                            onLineStatus.setText("");
                            // Any deviceSwitch value other than "1", including null, marks the
                            // camera as switched off: the label is shown and isclose is passed on.
                            if(!TextUtils.equals("1",response.getData().getDeviceSwitch())){
                                onLineStatus.setText(closeStatusStr);
                                isclose=true;
                            }
                            // Reachability is decided separately, from the response's code field
                            // inside play().
                            play(response,isclose);
                        } else {
                            ToastUtil.ShowToast_long(mContext, response.getRetMsg() + "");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {

                    }

                });
        mContext.addSubscribe(subscription);
    }


    private void play(QgStatusBean response,boolean isclose) {
        // Only code "0" counts as online; anything else shows the offline dialog and leaves
        // isOnline false, so checkOnOff blocks the controls.
        if (TextUtils.equals(response.getData().getCode(), "0")) {
            isOnline = true;
            getVideoUrl(isclose);
        } else {
            isOnline = false;
            DialogUtil.showSingleConfirmDialog("您的摄像机已离线，请检查摄像机网络设置", mContext);
            shapeLoadingDialog.dismiss();
        }
    }

    private void getVideoUrl(final boolean isclose) {
        if (!NetWorkUtil.isNetworkConnected()) {
            // Offline here shows a toast rather than the single dialog used elsewhere. The loading
            // dialog was already dismissed by getConfig.
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }
        String telPhone = CommandConstant.user.getUserId() + "";
        BaseParams params = new BaseParams();
        Map<String, Object> linkHashMap = new HashMap<>();
        linkHashMap.put("userId", telPhone);
        linkHashMap.put("mac", deviceItem.getMac());
        params.setParam(linkHashMap);
        mContext.shapeLoadingDialog.show();
        Subscription subscription = RetrofitManager.getInstance().createService().playDevice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<QgUrlBean>(mContext) {
                    @Override
                    public void onSuccess(QgUrlBean response) {
                        if (TextUtils.equals(response.getRetCode(), "000000")) {
                            QgUrlBean.DataBean data = response.getData();
                            // Stored even for a switched-off camera, but the share handler refuses
                            // while the switched-off label is showing.
                            shareUrl = data.getHlsUrl();
                            if (!isclose) {
                                // The dialog stays up until the view reports "readytoplay" or
                                // "play" in the status listener set in clickEvents.
                                mContext.shapeLoadingDialog.show();
                                // Playback uses the RTMP URL; the HLS URL is kept only for
                                // sharing.
                                mQGVideoView.startSession(data.getRtmpUrl());
                                sessionStarted = true;
                            } else {
                                shapeLoadingDialog.dismiss();
                            }
                        } else {
                            DialogUtil.showSingleConfirmDialog(response.getRetMsg() + "", mContext);
                            mContext.shapeLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.ShowToast_long(mContext, msg);
                        mContext.shapeLoadingDialog.dismiss();

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscription);
    }


    /**
     * 监听点击
     */
    @Override
    protected void clickEvents() {

        baseCliked(share, new Action1() {
            @Override
            public void call(Object o) {
                // The label text is the only switched-off check here. Dismissing the loading
                // dialog keeps it from staying stuck.
                if(TextUtils.equals(closeStatusStr,onLineStatus.getText().toString())){
                    shapeLoadingDialog.dismiss();
                    return;
                }
                ShareUtil.shareVedioToFriends(shareUrl, mContext);
            }
        });
        mQGVideoView.setOnRealTimeVideoChangeListner(new QGVideoView.OnRealTimeVideoChangeListener() {
            @Override
            public void onChange(String status) {

                Log.e("OkHttp",status);
                // Either status ends the loading state and switches the button to the stop icon. A
                // later status repeats this harmlessly.
                if (status.equals("readytoplay")||status.equals("play")) {
                    showNextTipView();
                    shapeLoadingDialog.dismiss();
                    play.setBackgroundResource(R.drawable.qg_player_stop);
                }
            }
        });
        mQGVideoView.setOnSingleTapListener(new QGVideoView.OnSingleTapListener() {
            @Override
            public void onSingleTap(View v) {
                showTopView();
            }
        });

        baseCliked(backView, new Action1() {
            @Override
            public void call(Object o) {
                finish();

            }
        });
        baseCliked(play, new Action1() {
            @Override
            public void call(Object o) {
                if (!NetWorkUtil.isNetworkConnected()) {
                    if (dlg != null && dlg.isShowing()) {
                        return;
                    }
                    dlg = DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
                    return;
                }
                // Runs after the network check, so offline shows the network dialog first; the
                // clarity handler below checks in the opposite order.
                if (!checkOnOff()) {
                    return;
                }
                // The view's own isPlaying state decides the toggle, and the icon follows in
                // playerStart or playerPause.
                if (mQGVideoView.isPlaying()) {
                    playerPause();
                } else {
                    playerStart();
                }

            }
        });
        baseCliked(tvSet1, new Action1() {
            @Override
            public void call(Object o) {
                if (!checkOnOff()) {
                    return;
                }
                if (!NetWorkUtil.isNetworkConnected()) {
                    if (dlg != null && dlg.isShowing()) {
                        return;
                    }
                    dlg = DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
                    return;
                }

                if (mlist.getVisibility() == View.GONE) {
                    mlist.setVisibility(View.VISIBLE);
                } else {
                    mlist.setVisibility(View.GONE);
                }

            }
        });


        baseCliked(tvSet2, new Action1() {
            @Override
            public void call(Object o) {
                // Opens history with no online or network check, unlike the other controls.
                QLoacalVideoPlayerActivity.toPage(mContext, deviceItem.getMac());
            }
        });
        baseCliked(tvSet3, new Action1() {
            @Override
            public void call(Object o) {
                if (!NetWorkUtil.isNetworkConnected()) {
                    if (dlg != null && dlg.isShowing()) {
                        return;
                    }
                    dlg = DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
                    return;
                }
                if (!checkOnOff()) {
                    return;
                }
                QCameraSettingActivity.toThisPage(mContext, deviceItem);
            }
        });
    }

    private boolean checkOnOff() {
        if (!isOnline) {
            // Shows a new dialog on each blocked tap, without the dlg guard used for network
            // errors.
            DialogUtil.showSingleConfirmDialog("您的摄像机已离线，请检查摄像机网络设置", mContext);
            return false;
        }
        return true;
    }

    /**
     * 继续
     */
    private void playerStart() {
        // Switches to the stop icon before starting, matching the icon the status listener sets
        // when playback begins.
        play.setBackgroundResource(R.drawable.qg_player_stop);
        mQGVideoView.start();
    }

    /**
     * 暂停
     */
    private void playerPause() {
        mQGVideoView.pause();
        // The play icon tells the user that the next tap resumes playback.
        play.setBackgroundResource(R.drawable.qg_player_play);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("zrr", "activity dispatchKeyEvent");
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the tab-one page to refresh; the false flag is passed through as it stands.
        Tab1PageUtil.notifyRefresh(false);
        // stopSession() is called when the view is playing or a session was started, even if paused.
        if (mQGVideoView != null && (mQGVideoView.isPlaying() || sessionStarted)) {
            mQGVideoView.stopSession();
        }
    }

    @Override
    protected void reload() {
        // Re-runs the whole chain: status, online check, URL fetch and, if switched on, a new
        // session start.
        initVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses a playing stream when the page goes to the background; onResume only calls super,
        // so the user must tap play to resume.
        if (mQGVideoView.isPlaying()) {
            playerPause();
        }
    }


    public static void toPage(Context context, String mid) {
        Intent intent = new Intent(context, QLiveVideoPlayerActivity.class);
        intent.putExtra("mid", mid);
        // The page reads the camera from a device bean; the id is all this caller has of it.
        DeviceNewBean.DataBean deviceItem = new DeviceNewBean.DataBean();
        deviceItem.setMac(mid);
        // The name is set to the id so initViews has a title to show.
        deviceItem.setName(mid);
        intent.putExtra("deviceItem", deviceItem);
        context.startActivity(intent);
    }

}
