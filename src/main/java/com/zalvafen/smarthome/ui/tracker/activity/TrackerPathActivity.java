/*
 * Shows a tracker device's path for a chosen day span on an AMap map and lets the user replay it.
 * getDevicePathForDay builds the end time and range label from mDate and mCalendarType, then
 * getDevicePath requests the trail. Its callback fills points and mHashSets and calls canvasLine,
 * which draws the avatar, start and end markers, the polyline and a fitted camera. Pressing play
 * runs startSmoothMarker along the same points while a Timer fills numberbar in 10 ms steps, and
 * onProgressChange stops that timer when the bar is full. points, mBoundsBuilder, mMark and mTimer
 * are shared state, so canvasLine must have run for the current points before playback.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ldf.calendar.model.CalendarDate;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.tracker.bean.DeviceDetailBean;
import com.zalvafen.smarthome.ui.tracker.bean.DevicePathBean;
import com.zalvafen.smarthome.utils.DateUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.widget.CalendarDialog;
import com.zalvafen.smarthome.widget.NumberProgressBar;
import com.zalvafen.smarthome.widget.OnProgressBarListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * File description:
 * 设备轨迹界面
 *
 */
public class TrackerPathActivity extends BaseActivity implements TraceListener, OnProgressBarListener {

    private String TAG = TrackerPathActivity.class.getSimpleName();
    @BindView(R.id.image)
    SimpleDraweeView mImageIcon;
    @BindView(R.id.image_play)
    ImageView imagePlay;

    private DeviceDetailBean.DeviceStatusBean mDeviceStatus;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_time3)
    TextView tvTime3;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.numberbar)
    NumberProgressBar numberbar;
    private int mScreenWidth;
    private CalendarDialog mCalendarDialog;
    private CalendarDate mDate;
    /**
     * 查询结束时间，格式 yyyy-MM-dd HH:mm:ss
     */
    private String mEndTime;
    /**
     * Avatar marker placed at the path start by canvasLine; it is replaced on each redraw and
     * removed by startSmoothMarker so the moving marker takes its place.
     */
    private Marker mMark;
    /**
     * Current path in response order; it is cleared at the start of every successful response, and
     * its first and last entries give the start and end markers.
     */
    private List<LatLng> points = new ArrayList<>();
    /**
     * Bounds over every point of the last canvasLine call; startSmoothMarker reuses it, so it
     * stays null until a path has been drawn.
     */
    private LatLngBounds.Builder mBoundsBuilder;
    private MapView mMapView;
    private AMap aMap;
    private int mProcessWidth;
    private Handler mHandler = new Handler();
    private int mProcess = 0;
    private int mInterval = 250;
    /**
     * Handed to SmoothMoveMarker as its total replay duration.
     */
    private int mDuration = 30;//控制总时间
    /**
     * Day span of the query, 1, 3 or 5, set by the three time tabs; it is sent as dateSpan, picks
     * the label format and is passed to the calendar dialog.
     */
    private int mCalendarType = 1;
    private LatLng mCenterLatlng;
    private int mMapZoom = 12;
    private LBSTraceClient mTraceClient;
    /**
     * True when the response held at most one distinct coordinate; playback is refused then,
     * because there is no path to move along.
     */
    private boolean mIsOnePoint=false;

    @Override
    protected void initViews() {
        // Binds the annotated views and click handlers through TrackerPathActivity_ViewBinding;
        // every bound field is null until this runs.
        ButterKnife.bind(this);
        setNavLeftBackAndTitle("设备轨迹");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // May be null when the intent carries no such extra; it is only used for the address text
        // below.
        mDeviceStatus = (DeviceDetailBean.DeviceStatusBean) getIntent().getSerializableExtra("deviceStatus");

        numberbar.setOnProgressBarListener(this);
        numberbar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        // Playback adds 1 every 10 ms, so 3000 steps take about 30 seconds, in step with
        // mDuration.
        numberbar.setMax(3000);
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // Starts from a fixed camera position at zoom mMapZoom until a path arrives and canvasLine
        // refits the camera.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(31.2339768812, 121.4747142792), mMapZoom, 0, 0));
        aMap.moveCamera(cameraUpdate);

        if (mDeviceStatus != null) {
            tvAddress.setText(mDeviceStatus.deviceAddress);
        }
        // Picking a date in the dialog replaces mDate and reloads the path with the current span.
        mCalendarDialog = new CalendarDialog(this, R.style.calendarDialog);
        mCalendarDialog.setOnSelectCalendar(new CalendarDialog.OnSelectCalendar() {
            @Override
            public void onSelectCalendar(CalendarDate date) {
                mDate = date;
                getDevicePathForDay();
            }
        });
        // A CalendarDate built with no arguments serves as the end date for the first load below.
        mDate = new CalendarDate();

        // The avatar image is only set when TrackerUtil.getHeadPort() is non-empty; this view is
        // later rendered to a bitmap for the map markers.
        if(!TextUtils.isEmpty(TrackerUtil.getHeadPort())){
            mImageIcon.setImageURI(Uri.parse("res://com.zalvafen.smarthome/2130903174"));
        }

        // Play stays grey until a response with at least two distinct points arrives.
        imagePlay.setImageResource(R.mipmap.ic_path_play_grey);

        AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true marks every marker click as handled, so the map's default
                // marker-click behaviour does not run.
                return true;
            }
        };
        aMap.setOnMarkerClickListener(markerClickListener);

        // Created with the application context; results of queryProcessedTrace come back through
        // this activity's TraceListener methods.
        mTraceClient = new LBSTraceClient(this.getApplicationContext());

        // The first load uses the default span of 1 and the default mDate.
        getDevicePathForDay();
    }

    public void queryProcessedTrace() {
        List<TraceLocation> locationList = new ArrayList<>();
        for (LatLng latLng : points) {
            TraceLocation traceLocation = new TraceLocation();
            traceLocation.setLatitude(latLng.latitude);
            traceLocation.setLongitude(latLng.longitude);
            locationList.add(traceLocation);
        }
        mTraceClient.queryProcessedTrace(1001, locationList, 1, this);
    }

    /**
     * Draws the current points and requires them to be non-empty, since it reads the first and
     * last entries. It rebuilds mBoundsBuilder over every point, swaps the avatar marker, adds
     * start and end icons and a blue polyline of width 10, then fits the camera with 200 px
     * padding. Only the avatar marker is removed here; other overlays are wiped by aMap.clear() in
     * the request callback before the call.
     */
    public void canvasLine() {
        LatLng mStartLatlon = points.get(0);
        LatLng mEndLatlon = points.get(points.size() - 1);

        mBoundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : points) {
            mBoundsBuilder.include(latLng);
        }

        if (mMark != null) {
            mMark.remove();
        }

        MarkerOptions icon = new MarkerOptions()
                .position(mStartLatlon)
                .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromView(mImageIcon)));
        mMark = aMap.addMarker(icon);

        icon = new MarkerOptions()
                .position(mStartLatlon)
                .draggable(true).icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_path_start)));
        aMap.addMarker(icon);

        icon = new MarkerOptions()
                .position(mEndLatlon)
                .draggable(true).icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_path_end)));
        aMap.addMarker(icon);

        aMap.addPolyline((new PolylineOptions())
                .addAll(points)
                .width(10)
                .color(getResources().getColor(R.color.all_blue)));

        aMap.animateCamera(CameraUpdateFactory
                .newLatLngBounds(mBoundsBuilder.build(), 200));
    }

    private SmoothMoveMarker smoothMarker;

    /**
     * Replays the path with a SmoothMoveMarker; it needs at least two points and an mBoundsBuilder
     * from an earlier canvasLine call for the current points.
     */
    public void startSmoothMarker() {
        if (points == null||points.size()<=1) {
            return;
        }

        // Removes any earlier moving marker so that repeated presses of play do not leave several
        // markers animating.
        if (smoothMarker != null) {
            smoothMarker.removeMarker();
        }

        // The static avatar marker is removed so only the moving copy shows during playback.
        if (mMark != null) {
            mMark.remove();
        }

        // With two or more points, size() - 2 is at least 0, so the index is valid; for example, 5
        // points use entries 0 and 3.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(points.get(0))  // first point
                .include(points.get(points.size() - 2)) // second-to-last point
                .build();

        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
        smoothMarker = new SmoothMoveMarker(aMap);

        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromBitmap(getBitmapFromView(mImageIcon)));

        LatLng startPoint = points.get(0);
        // Finds the index in points closest to the start point, writes the start point into that
        // slot and animates from there to the end; subList is a view backed by points, not a
        // separate list.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, startPoint);
        points.set(pair.first, startPoint);

        List<LatLng> passedPoint = points.subList(pair.first, points.size());
        smoothMarker.setPoints(passedPoint);
        smoothMarker.setTotalDuration(mDuration);
        smoothMarker.startSmoothMove();
        // Refits the camera to the whole path using the bounds built by canvasLine, after the
        // partial fit above.
        aMap.animateCamera(CameraUpdateFactory
                .newLatLngBounds(mBoundsBuilder.build(), 200));

    }

    @Override
    protected void onDestroy() {
        // Cancels the playback timer so its task stops posting progress updates once the activity
        // is gone.
        super.onDestroy();
        mMapView.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView must receive each activity lifecycle call, here and in onPause,
        // onSaveInstanceState and onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void clickEvents() {
    }

    @OnClick({R.id.image_play, R.id.image_calendar, R.id.tv_time1, R.id.tv_time2, R.id.tv_time3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_play:
                // Playback needs a loaded path with at least two distinct coordinates; mIsOnePoint
                // blocks the single-location case even when points holds several copies of it.
                if (points == null || points.size() <= 0||mIsOnePoint) {
                    return;
                }
                startSmoothMarker();
                numberbar.setProgress(0);
                // Any running timer is cancelled first so that two timers never advance the bar
                // together.
                if (mTimer != null) {
                    mTimer.cancel();
                }

                mTimer = new Timer();
                // Ticks start at once and repeat every 10 ms on the Timer's own thread, so each
                // tick posts its increment to the UI thread.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //如果更新view需要切换到主线程中执行
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //更新progressBar
                                //progress递增1
                                numberbar.incrementProgressBy(1);//进度增加1
                            }
                        });
                    }
                }, 0, 10);
                //time延迟多久执行毫秒数
                //period执行的间隔毫秒数
                break;
            case R.id.image_calendar:
                // The dialog is given the current span before it opens.
                mCalendarDialog.setType(mCalendarType);
                mCalendarDialog.show();
                break;
            case R.id.tv_time1:
                // Each tab sets the span, resets all three tabs to their unselected look,
                // highlights itself and reloads the path.
                mCalendarType = 1;
                setTimeViewDefault();
                tvTime1.setBackgroundResource(R.drawable.shape_tracker_time1_select);
                tvTime1.setTextColor(Color.BLACK);
                getDevicePathForDay();
                break;
            case R.id.tv_time2:
                mCalendarType = 3;
                setTimeViewDefault();
                tvTime2.setBackgroundColor(Color.WHITE);
                tvTime2.setTextColor(Color.BLACK);
                getDevicePathForDay();
                break;
            case R.id.tv_time3:
                mCalendarType = 5;
                setTimeViewDefault();
                tvTime3.setBackgroundResource(R.drawable.shape_tracker_time3_select);
                tvTime3.setTextColor(Color.BLACK);
                getDevicePathForDay();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_path;
    }

    /**
     * 根据时间获取设备轨迹
     */
    public void getDevicePathForDay() {
        // Without a selected date nothing is requested.
        if (mDate == null) {
            return;
        }

        // The query always ends at the last second of the selected day; month 3 and day 7 give an
        // end time ending in "-03-07 23:59:59".
        mEndTime = getDateString(mDate) + " 23:59:59";

        // Span 1 labels one day; spans 3 and 5 label a range from the date DateUtil.modifyDay2
        // returns up to the selected day; any other span leaves the label unchanged.
        switch (mCalendarType) {
            case 1: {
                tvTime.setText(mDate.getMonth() + "月" + mDate.getDay() + "日");
                break;
            }
            case 3: {
                CalendarDate preDate = DateUtil.modifyDay2(mDate, mDate.getDay() - 2);

                tvTime.setText(preDate.getMonth() + "月" + preDate.getDay() + "日 - " +
                        mDate.getMonth() + "月" + mDate.getDay() + "日");
                break;
            }
            case 5: {
                CalendarDate preDate = DateUtil.modifyDay2(mDate, mDate.getDay() - 4);
                tvTime.setText(preDate.getMonth() + "月" + preDate.getDay() + "日 - " +
                        mDate.getMonth() + "月" + mDate.getDay() + "日");
                break;
            }
        }

        getDevicePath();
    }

    /**
     * 日历的月份和天小于10手动补0
     *
     * @param calendarDate
     * @return
     */
    public String getDateString(CalendarDate calendarDate) {
        // Builds yyyy-MM-dd by padding a month or day below 10 with a zero, so month 3 and day 12
        // become "03" and "12"; the year is written as is.
        return String.valueOf(calendarDate.year) + "-"
                + ((calendarDate.month < 10) ? "0" + calendarDate.month : String.valueOf(calendarDate.month)) + "-"
                + ((calendarDate.day < 10) ? "0" + calendarDate.day : String.valueOf(calendarDate.day));
    }

    /**
     * Returns all three tabs to their unselected background and grey text before the chosen tab
     * highlights itself.
     */
    public void setTimeViewDefault() {
        tvTime1.setBackgroundResource(R.drawable.shape_tracker_time1);
        tvTime2.setBackgroundColor(getResources().getColor(R.color.track_time_tab_gry));
        tvTime3.setBackgroundResource(R.drawable.shape_tracker_time3);
        tvTime1.setTextColor(getResources().getColor(R.color.main_textcolor_gray2));
        tvTime2.setTextColor(getResources().getColor(R.color.main_textcolor_gray2));
        tvTime3.setTextColor(getResources().getColor(R.color.main_textcolor_gray2));
    }

    /**
     * Drives the playback progress bar; a new one is created on each play press, and it is
     * cancelled on a new request, on a full bar and in onDestroy.
     */
    private Timer mTimer;

    /**
     * Shows the loading dialog, stops any playback progress and sends the trail request on an IO
     * thread; the callback runs on the main thread.
     */
    private void getDevicePath() {
        shapeLoadingDialog.show();
        numberbar.setProgress(0);
        if (mTimer != null) {
            mTimer.cancel();
        }

        Map<String, String> mapParam = new HashMap<>();
        // The request body holds the user id, the device value from TrackerUtil.getSn() as mac,
        // the span in days and the end time.
        mapParam.put("userId", "" + CommandConstant.user.getUserId());
        mapParam.put("mac", TrackerUtil.getSn());
        mapParam.put("dateSpan", String.valueOf(mCalendarType));//天数
        mapParam.put("endTime", mEndTime);

        BaseParams param = new BaseParams();
        param.setParam(mapParam);

        addSubscribe(RetrofitManager.getInstance().createService().searchDeviceTrail(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<DevicePathBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<DevicePathBean>> response) {
                        // The old path, every map overlay and the distinct-point set are cleared
                        // before the response code is checked, so an error or empty response
                        // leaves a blank map.
                        shapeLoadingDialog.dismiss();
                        points.clear();
                        aMap.clear();
                        mHashSets.clear();
                        // Only a retCode of "000000" takes the data path; any other code shows
                        // retMsg in a dialog.
                        if (response.getRetCode().equals("000000")) {
                            List<DevicePathBean> data = response.getData();
                            if (data != null && data.size() > 0) {

                                for (DevicePathBean devicePathBean : data) {
                                    Log.i(TAG, "searchDeviceTrail-" + devicePathBean.posGisLat + " - " + devicePathBean.posGisLon);
                                    // Coordinates arrive as strings; a null or non-numeric value
                                    // makes Double.parseDouble throw.
                                    LatLng latLng = new LatLng(Double.parseDouble(devicePathBean.posGisLat),
                                            Double.parseDouble(devicePathBean.posGisLon));
                                    points.add(latLng);
                                    mHashSets.add(latLng);
                                }

                                // Duplicates collapse in the set, so a response of three identical
                                // fixes gives size 1 and disables playback.
                                mIsOnePoint = (mHashSets.size()<=1);

                                if(mIsOnePoint){
                                    imagePlay.setImageResource(R.mipmap.ic_path_play_grey);
                                }else {
                                    imagePlay.setImageResource(R.mipmap.ic_path_play);
                                }

                                Log.i(TAG, "onSuccess: mHashSets " + mHashSets.size());
                                Log.i(TAG, "onSuccess: mIsOnePoint " + mIsOnePoint);

                                LatLng mStartLatlon = points.get(0);
                                LatLng mEndLatlon = points.get(points.size() - 1);

                                Log.i(TAG, "searchDeviceTrail: mStartLatlon " + mStartLatlon.toString());
                                Log.i(TAG, "searchDeviceTrail: mEndLatlon " + mEndLatlon.toString());
                                Log.i(TAG, "searchDeviceTrail: size" + points.size());

                                // Draws the raw path; points is non-empty here, which canvasLine
                                // requires.
                                canvasLine();
                            } else {
                                imagePlay.setImageResource(R.mipmap.ic_path_play_grey);
                                DialogUtil.showSingleConfirmDialog("设备暂无轨迹数据！", "确定"
                                        , TrackerPathActivity.this, null);
                            }
                        } else {
                            imagePlay.setImageResource(R.mipmap.ic_path_play_grey);
                            DialogUtil.showSingleConfirmDialog(response.getRetMsg() + ""
                                    , "确定", TrackerPathActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // On failure only the dialog is dismissed; the previous path and map stay
                        // as they were.
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }

    /**
     * 将view组件生成Bitmap对象，才能以图标的形式加到地图上面
     *
     * @param view
     * @return
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = null;
        try {
            // A view that has not been measured yet reports zero size and yields null instead of a
            // bitmap.
            int width = view.getWidth();
            int height = view.getHeight();
            if (width == 0 || height == 0) {
                return null;
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // Lays the view out at its own size from the origin so it draws into the bitmap from
            // its top-left corner.
            view.layout(0, 0, width, height);
            view.draw(canvas);
            bitmap = result;

        } catch (Exception e) {
            // Any exception is swallowed, and null is returned.
            e.getStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
    }

    @Override
    public void onRequestFailed(int lineID, String errorInfo) {
        Log.i(TAG, "onRequestFailed");
          // When trace correction fails, the uncorrected points are drawn instead.
          canvasLine();
    }

    @Override
    public void onFinished(int lineID, List<LatLng> linepoints, int distance, int waittime) {
        Log.i(TAG, "onFinished");
        for (LatLng latLng : linepoints) {
            Log.i(TAG, "onFinished: " + latLng.toString());
        }

        LatLng mStartLatlon = points.get(0);
        LatLng mEndLatlon = points.get(points.size() - 1);

        Log.i(TAG, "onFinished: mStartLatlon " + mStartLatlon.toString());
        Log.i(TAG, "onFinished: mEndLatlon " + mEndLatlon.toString());
        Log.i(TAG, "onFinished: size " + linepoints.size());

        // Replaces the raw points with the corrected ones before redrawing, so later playback
        // follows the corrected line.
        points.clear();
        points.addAll(linepoints);
        canvasLine();
    }

    Runnable mProcessRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public void onProgressChange(int current, int max) {
        // A full bar ends the tick timer; the marker animation runs on its own duration.
        if (current == max) {
            if (mTimer != null) {
                mTimer.cancel();
            }
        }
    }

    /**
     * Distinct coordinates of the last response, used only to tell whether there is more than one
     * location.
     */
    private Set<LatLng> mHashSets = new HashSet<>();
}
