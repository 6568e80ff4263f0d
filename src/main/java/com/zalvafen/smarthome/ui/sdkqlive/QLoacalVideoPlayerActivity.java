/*
 * Plays a device's cloud recordings in a landscape, full-screen player and lets the user switch
 * between them. initViews reads the "mid" extra that toPage puts on the intent and fetches the
 * recording list through QGCameraManager. The list is parsed into urlDataList, and the first
 * entry's original URL is handed to play. The title's right-hand button opens a popup whose
 * MlistAdapter reads that same list; tapping a row plays that entry. Back closes the popup before
 * leaving full screen, and onPause releases playback and finishes unless manualQuit is set.
 */
package com.zalvafen.smarthome.ui.sdkqlive;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.netease.qingguo.http.volley.QGResponse;
import com.netease.qingguo.manager.QGCameraManager;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.sdkqlive.bean.RecordBean;
import com.zalvafen.smarthome.ui.sdkqlive.videolib.JCMediaManager;
import com.zalvafen.smarthome.ui.sdkqlive.videolib.JCVideoPlayer;
import com.zalvafen.smarthome.ui.sdkqlive.videolib.Skin;
import com.zalvafen.smarthome.ui.sdkqlive.videolib.VideoEvents;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地视频播放
 */
public class QLoacalVideoPlayerActivity extends BaseActivity {

    JCVideoPlayer jcVideoPlayer;

    /**
     * Static, so it is shared by every instance; when true, play taps the start button itself so
     * playback begins without user input.
     */
    static boolean start = true;//是否自动开始播放

    //                       default is -1
    public static int STATE = -1;

    /**
     * Static and shared; when non-null its colours and drawables are applied to the player in
     * initPlayerView, otherwise the player's own look is kept.
     */
    protected static Skin skin = null;

    /**
     * Static flag read by onPause; play resets it to false, so after any play call leaving the
     * screen releases the video and finishes the activity.
     */
    public static boolean manualQuit = false;

    private View rootView;

    private PopupWindow popupWindow;

    /**
     * Filled only from the record-list response; play reads entry 0 and the popup adapter reads it
     * by position, so both see the same order.
     */
    private List<RecordBean.ResultBean.ListBean> urlDataList = new ArrayList<>();
    private MlistAdapter urlListAdapter;

    private QLoacalVideoPlayerActivity mContext;
    /**
     * The value passed as the "mid" extra, forwarded unchanged to doGetRecordList; null if the
     * extra is missing.
     */
    private String mid;
    /**
     * Kept in a field so the dialog's own button listener can dismiss it before finishing the
     * activity.
     */
    private CustomDialog dlg;


    @Override
    public int getLayoutId() {
        return R.layout.activity_local_player;
    }

    /**
     * The argument is ignored and 0 is always passed on, so no caller can switch this screen out
     * of that orientation.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //            始终横屏：
        //            SCREEN_ORIENTATION_LANDSCAPE = 0
        super.setRequestedOrientation(0);
    }

    /**
     * 这里视频和列表放在一页
     * 实现按返回键，列表先关闭，视频再关闭
     */
    @Override
    protected void initViews() {
        // The player view is set up before the list request starts, so play can use jcVideoPlayer
        // as soon as the response arrives.
        initPlayerView();
        mContext = this;
        mid = getIntent().getStringExtra("mid");
        rootView = findViewById(R.id.rootView);

        getVideoUrl();

    }

    @Override
    protected void clickEvents() {

    }

    //初始化播放器的view
    private void initPlayerView() {
        // Hides the navigation bar in sticky immersive mode, so a swipe shows it only for a
        // moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        jcVideoPlayer = (JCVideoPlayer) findViewById(R.id.jcvideoplayer);
        if (skin != null) {
            jcVideoPlayer.setSkin(skin.titleColor, skin.timeColor, skin.seekDrawable, skin.bottomControlBackground, skin.enlargRecId, skin.shrinkRecId);
        }
        jcVideoPlayer.titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
            }
        });
    }

    private void getVideoUrl() {
        shapeLoadingDialog.show();
        // The loading dialog shown above is dismissed on every branch of the response below.
        QGCameraManager.doGetRecordList(mid, 0L, 0L, 0, 100, new QGResponse() {
            @Override
            public void onResponse(String s) {
                RecordBean bean = new Gson().fromJson(s, RecordBean.class);
                // A code of 0 marks success; any other code shows the server message as a toast,
                // where a null message prints as "null" because of the string concatenation.
                if (bean.getCode() == 0) {
                    // A null result or list shows a dialog whose button finishes the activity,
                    // while an empty list only shows a notice and keeps the screen open.
                    if (bean.getResult() != null && bean.getResult().getList() != null) {
                        urlDataList.clear();
                        urlDataList.addAll(bean.getResult().getList());
                        shapeLoadingDialog.dismiss();
                        if (urlDataList.size() > 0) {
                            // The first recording starts automatically; others are chosen from the
                            // popup.
                            play(urlDataList.get(0).getOrigUrl());
                        } else {
                            DialogUtil.showSingleConfirmDialog("暂无云视频",QLoacalVideoPlayerActivity.this.mContext);
                            shapeLoadingDialog.dismiss();
                        }
                    } else {
                        shapeLoadingDialog.dismiss();
                        dlg = DialogUtil.showSingleConfirmDialog("暂无云视频", "确认", mContext, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dlg.dismiss();
                                QLoacalVideoPlayerActivity.this.finish();
                            }
                        });
                    }
                } else {
                    shapeLoadingDialog.dismiss();
                    Toast.makeText(getBaseContext(), bean.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs every key event, then hands it to the normal dispatch unchanged.
        Log.d("zrr", "activity dispatchKeyEvent");
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unless manualQuit is set, the full-screen flag is cleared, all videos are released and
        // the activity finishes, so returning to it never resumes playback.
        if (!manualQuit) {
            JCVideoPlayer.isClickFullscreen = false;
            JCVideoPlayer.releaseAllVideos();
            finish();
        }
    }

    /**
     * Entry point for other screens; the "mid" extra it sets is what initViews reads.
     */
    public static void toPage(Context context, String mid) {
        Intent intent = new Intent(context, QLoacalVideoPlayerActivity.class);
        intent.putExtra("mid", mid);
        context.startActivity(intent);
    }


    /**
     * The start button stays hidden while the player is set up for full screen with the URL and
     * title, then reappears once state and media manager uuid are in place.
     */
    private void play(String url) {
        jcVideoPlayer.ivStart.setVisibility(View.INVISIBLE);
        jcVideoPlayer.setUpForFullscreen(url, "", "云录像");
        jcVideoPlayer.setState(4);

        // Ties the shared media manager to this player's uuid before playback starts.
        JCMediaManager.intance().setUuid(jcVideoPlayer.uuid);
        manualQuit = false;
        jcVideoPlayer.ivStart.setVisibility(View.VISIBLE);
        if (start) {
            // Simulates a tap on the start button, using the same path as a user starting
            // playback.
            jcVideoPlayer.ivStart.performClick();
        }
    }

    //对应吧ListView的每个item布局
    static class ViewTag {
        public TextView deviceName;
    }

    //显示录像列表，可以切换视频源
    class MlistAdapter extends BaseAdapter {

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
            // Each row shows the entry's startTime, parsed with Long.parseLong and formatted by
            // getDate; a non-numeric value makes parseLong throw.
            final RecordBean.ResultBean.ListBean bean = urlDataList.get(position);
            final ViewTag vt;
            // A null convertView means a new row is inflated and tagged; otherwise the cached
            // holder is reused.
            if (convertView == null) {
                vt = new ViewTag();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.qg_text, null);
                //贴标签
                vt.deviceName = (TextView) convertView.findViewById(R.id.urltext);
                convertView.setTag(vt);
            } else {
                vt = (ViewTag) convertView.getTag();
            }

            //表中对应的控件贴数据
            vt.deviceName.setText(getDate(Long.parseLong(bean.getStartTime())));
            // The click listener is set on every call, so a recycled row always plays the bean for
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first also restores the title button through the popup's dismiss
                    // listener.
                    popupWindow.dismiss();
                    try {
                        play(bean.getOrigUrl());
                    } catch (Exception e) {
                        // Any exception from play is shown as a toast instead of ending the
                        // activity.
                        Toast.makeText(mContext, e.getMessage() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;

        }

    }

    /**
     * 先关闭列表，再退出全屏
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // super.onBackPressed is never called, so finishing is left to the player's
            // quitFullScreen.
            jcVideoPlayer.quitFullScreen();
        }
    }

    //显示录像列表的弹出框
    protected void initPopupWindow() {

        // Hidden while the popup is open so it cannot be opened twice; onDismiss shows it again.
        jcVideoPlayer.titleRight.setVisibility(View.INVISIBLE);
        View popupWindowView = getLayoutInflater().inflate(R.layout.qg_pop, null);

        // 160dp wide, full height and focusable.
        popupWindow = new PopupWindow(popupWindowView, getResources().getDimensionPixelSize(R.dimen.distance_160dp), ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        popupWindow.setOnDismissListener((new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jcVideoPlayer.titleRight.setVisibility(View.VISIBLE);
            }
        }));

        // A touch that reaches the popup's root view dismisses it; returning false leaves the
        // event unconsumed.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindowView != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                return false;
            }
        });

        ListView listView = (ListView) popupWindowView.findViewById(R.id.mlistView);
        // A new adapter is made each time the popup opens, bound to the current urlDataList.
        urlListAdapter = new MlistAdapter();
        listView.setAdapter(urlListAdapter);

        // Shown at the right edge of rootView, offset down by the 10dp dimension.
        popupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, getResources().getDimensionPixelSize(R.dimen.di_10dp));
    }

    /**
     * EventBus delivers VideoEvents here on the main thread while the activity is registered.
     */
    public void onEventMainThread(VideoEvents event) {
        if (event.type != 366006) {
            int type = event.type;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events arrive only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Formats a millisecond timestamp as year-month-day and 24-hour time in the device's default
     * time zone; a new formatter is built on each call.
     */
    private String getDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        return simpleDateFormat.format(d1);
    }

}
