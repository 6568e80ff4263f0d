/*
 * Shows one tracker device on an AMap map and keeps it current. The device's status is fetched
 * once on start and then every 30 seconds. getDeviceDetail is the hub. Its success callback
 * updates mLatLng, mDeviceStatus and mWarnType. It then runs the not-active, offline and warning
 * handlers in that order and redraws the device marker through setImageLoadListener and
 * setDeviceMark. Last, it picks a first-run highlight guide from two SharedPreferences flags. All
 * warning popups share the mWarnDialog slot, and isStepShow blocks most of them while a guide is
 * on screen. The MapView must be given every lifecycle call, and onDestroy stops the poll, the
 * location client and the EventBus registration.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.deviceshare.activity.ShareInfoActivity;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.smokeSensor.route.RouteActivity;
import com.zalvafen.smarthome.ui.tracker.bean.DeviceDetailBean;
import com.zalvafen.smarthome.ui.tracker.bean.TcpDevicePointAreaBean;
import com.zalvafen.smarthome.ui.tracker.bean.TcpDevicePointAreaListBean;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusDeviceListRefresh;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusUnBindSuccess;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;
import com.zalvafen.smarthome.utils.SPUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.utils.Util;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnBottomPosStepCenterCallback;
import zhy.com.highlight.position.OnTopPosStepCenterCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

public class TrackerActivity extends BaseActivity {
    /**
     * Log tag for every Log call here; it holds the simple class name.
     */
    private String TAG = TrackerActivity.class.getSimpleName();
    @BindView(R.id.tv_sos_msg)
    TextView tvSosMsg;
    @BindView(R.id.tv_warn_msg)
    TextView tvWarnMsg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.image_warn)
    ImageView imageWarn;
    @BindView(R.id.image_warn_power)
    ImageView imageWarnPower;
    @BindView(R.id.image_warn_out_contact)
    ImageView imageWarnOutContact;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.btn_right0)
    ImageView btn_right0;
    @BindView(R.id.image_nav)
    ImageView imageNav;
    @BindView(R.id.image_location)
    ImageView imageLocation;
    @BindView(R.id.image_path)
    ImageView imagePath;
    @BindView(R.id.image)
    ImageView mImageIcon;
    @BindView(R.id.rl_device)
    RelativeLayout rlDevice;
    @BindView(R.id.image_device_border)
    ImageView imageDeviceBorder;
    @BindView(R.id.image_address)
    ImageView imageAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_right)
    ImageView btnRight;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.view_red_point)
    View viewRedPoint;
    /**
     * Made visible by the remove callbacks of guides 2 and 3; clicking it in onClick hides it and
     * calls setStepAfter, which brings back the map and any stashed dialog.
     */
    @BindView(R.id.image_step4)
    ImageView imageStep4;//引导页第四步
    /**
     * 一个地图对象。
     */
    private AMap aMap;
    /**
     * Looked up by hand in initViews(Bundle), not bound by ButterKnife, because it must get
     * onCreate with the saved state; every lifecycle override below forwards to it.
     */
    private MapView mMapView;
    /**
     * The one device marker; setDeviceMark removes the old one before adding a new one, so only
     * the latest marker is kept; failed or coordinate-less responses remove it as well.
     */
    private Marker mMark;
    private Circle mCircle;
    /**
     * Fence markers added by setMarkAndCircle; clearEnclosure removes them from the map and
     * empties this list together with mDataCircles.
     */
    private List<Marker> mDataMarks = new ArrayList<>();
    /**
     * Fence circles, kept in step with mDataMarks: one circle per marker, added and cleared
     * together.
     */
    private List<Circle> mDataCircles = new ArrayList<>();
    /**
     * Enabled fences (isUse == 1) from the latest queryEnclosure reply; emptied at the start of
     * every successful reply before being refilled.
     */
    private List<TcpDevicePointAreaBean> mDatas = new ArrayList<>();
    /**
     * Main-thread handler that carries the 30-second poll, the 250 ms marker snapshot and the
     * marquee focus delays; onDestroy removes all of its callbacks at once.
     */
    private Handler mHandler = new Handler();
    /**
     * Device position shown on the map; set only when a response carries both coordinates, so a
     * reply without them keeps the previous value. setDeviceMark and the navigation button read
     * it.
     */
    private LatLng mLatLng;
    /**
     * Maps a warnId to true once its dialog has been shown, so each warning id pops up at most
     * once per activity instance; entries are only ever added here.
     */
    private Map<String, Boolean> mWarnHashMap = new HashMap<>();
    /**
     * Warning code of the first warning in the last response, 0 when there is none; it picks the
     * device border in setImageLoadListener and is compared across polls to decide whether to
     * redraw the marker.
     */
    private int mWarnType;
    /**
     * Last reverse-geocode result, written by mGeocodeSearch.
     */
    public RegeocodeResult mRegeocodeResult;

    /**
     * Phone position, refreshed by the map's my-location listener set in initMapLocation.
     */
    private LatLng mMyLatLonPoint;

    /**
     * Phone address from the one-shot AMapLocationClient fix in initLocation.
     */
    private String mMyLocationAddress;

    private MyLocationStyle myLocationStyle;
    /**
     * Used both as the no-warning value of mWarnType and as the pointAreaType argument for
     * ordinary fences, which makes setMarkAndCircle fall back to each fence's own type.
     */
    public static final int TYPE_WARN_HIDE = 0;
    /**
     * Argument for showWarnInfo(int) that slides the bottom widgets up.
     */
    public static final int TYPE_WARN_SHOW = 1;

    /**
     * Pixel value of 150 dp, used as the slide distance for the bottom widgets in both warning and
     * full-screen modes.
     */
    private int m150dp;
    /**
     * Holds the pixel value of 210 dp (see initViews); it is the upward slide for the top bar and
     * path button in full-screen mode.
     */
    private int m200dp;
    /**
     * 地图放大等级
     */
    private int mMapZoom = 16;
    /**
     * True between onResume and onPause; the offline dialog and the error dialog after a refresh
     * are only shown while it is true, so background polls stay silent.
     */
    private boolean mIsForeground = true;
    /**
     * 是否已经弹框提示离线
     */
    private boolean mIsAlreadyShowOfflineDialog = false;
    /**
     * 告警横幅是否处于上移显示状态
     */
    private boolean mIsWarnShowing = false;
    /**
     * 地图是否处于全屏
     */
    private boolean mIsMapFullScreen = false;
    /**
     * Single slot shared by the warning, SOS, offline and not-active dialogs; each of them
     * dismisses whatever is showing before putting its own dialog here, so the last one wins.
     */
    private CustomDialog mWarnDialog;//公共的弹框dialog
    /**
     * Replaced each time a request finds no network; the old one is dismissed first, so repeated
     * poll ticks while offline do not stack dialogs.
     */
    public CustomDialog mNoNetWorkDialog;
    /**
     * Holds the error dialog for non-success retCodes; it is dismissed before being replaced.
     */
    private CustomDialog mCustomDialog;
    /**
     * 分享类型，为"1"时当前用户为被分享用户
     */
    private String mShareType;
    /**
     * First warning of the latest response that had any; the dialog click handlers and
     * showSosWarnDialog read its warnId, warnType and warnContent, and it stays null until a
     * warning arrives.
     */
    private DeviceDetailBean.WarnTypeBean mWarnTypeBean;
    public DeviceDetailBean.MsgBean mMsg;
    /**
     * Latest device status, assigned in getDeviceDetail before showWarnInfo runs; a status of -1
     * is treated as offline throughout, and the object is passed to TrackerPathActivity.
     */
    private DeviceDetailBean.DeviceStatusBean mDeviceStatus;
    /**
     * The guide instance currently being built; its layout and click callbacks refer back to this
     * field.
     */
    private HighLight mHightLight;
    /**
     * Read from the intent; when it is null setShareClickedLis wires no share button.
     */
    private DeviceNewBean.DataBean deviceItem; //进入此界面传递的bean

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // Registration must be matched by the unregister in onDestroy; the two @Subscribe methods
        // below receive the events on the main thread.
        EventBus.getDefault().register(this);
        // A value of "1" marks the current user as one the device was shared with: such users lose
        // the settings button and get a toast instead of clearing an SOS alarm.
        mShareType = getIntent().getStringExtra("shareType");
        // dp converted to pixels once here, because the translation animators take pixel offsets.
        m150dp = DensityUtil.dp2px(this, 150);
        m200dp = DensityUtil.dp2px(this, 210);
        deviceItem = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        setNavLeftBackAndTitle("守护宝");
        // Only sets the icon's starting visibility; the final visibility comes from the shareType
        // check two lines below.
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.mipmap.ic_tracker_setting);
        btnRight.setVisibility(TextUtils.equals(mShareType, "1") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Zoom buttons hidden; the camera is moved in code instead.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        CameraUpdate mCameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(31.2339768812,
                        121.4747142792), mMapZoom, 0, 0));
        aMap.moveCamera(mCameraUpdate);
        initMapLocation();
        initLocation();

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //切换地图全屏状态
                setMapFullScreen();
            }
        });
        // Hidden until getDeviceDetail gets retCode "000000", so no empty panel shows while
        // loading.
        setBottomVisibility(View.GONE);
        // isRefresh true shows the loading dialog and forces a marker redraw with a camera move to
        // the device.
        getDeviceDetail(true);
        // Self-reposting poll: every 30,000 ms it fetches with isRefresh false, so there is no
        // spinner and the marker is only redrawn when the warning type changes;
        // removeCallbacksAndMessages in onDestroy ends the chain.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDeviceDetail(false);
                mHandler.postDelayed(this, 30000);
            }
        }, 30000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusUnBindSuccess data) {
        if (data != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusDeviceListRefresh data) {
        if (data != null) {
            getDeviceDetail(true);
        }
    }

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Log.i(TAG, "onLocationChanged-" + aMapLocation.toString());
            mMyLocationAddress = aMapLocation.getAddress();
        }
    };


    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mLocationClient = null;

    /**
     * Starts a single high-accuracy phone location fix with an 8-second HTTP timeout and reports
     * it to mLocationListener. The client is built on the application context and is stopped and
     * destroyed in onDestroy, which assumes this method has run.
     */
    public void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置定位超时时间
        mLocationOption.setHttpTimeOut(8000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 初始化地图定位样式
     */
    private void initMapLocation() {
        // Sets up the map's own my-location layer, which is separate from the client in
        // initLocation.
        myLocationStyle = new MyLocationStyle();
        // 定位一次，且将视角移动到地图中心点。
        myLocationStyle.myLocationType(1);
        // Refresh interval in milliseconds for the my-location layer.
        myLocationStyle.interval(2000);
        myLocationStyle.strokeWidth(1);
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
        // The fill and stroke are both transparent, so the accuracy circle around the phone is
        // invisible.
        myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));

        // The style must be set before the layer is enabled so the first fix already uses it.
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位监听
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // 定位回调监听
                mMyLatLonPoint = new LatLng(location.getLatitude(), location.getLongitude());
                Log.i(TAG, "setOnMyLocationChangeListener: mMyLatLonPoint" + mMyLatLonPoint.toString());
            }
        });

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending runnable, including the self-reposting poll and the
        // delayed marker snapshot, so none of them touch views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        mIsForeground = true;
        // Shows the offline marquee again on return, but only when the last status was -1 and that
        // response did carry coordinates (mIsNoReportData false).
        isWarnType();
        if (mDeviceStatus != null && mDeviceStatus.status == -1 && !mIsNoReportData) {
            tvMsg.setText("您的设备已离线");
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setSelected(true);
        }


    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // From here on, polls still run but showOffLineDialog and the refresh error dialog stay
        // quiet.
        mIsForeground = false;

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the MapView can save its own state.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void clickEvents() {
        // BaseActivity hook; only the share button needs wiring here, since the other buttons use
        // @OnClick.
        setShareClickedLis();
    }

    /**
     * 设置分享按钮点击事件
     */
    private void setShareClickedLis() {
        // Without the intent's device item there is nothing to share, so the button keeps its
        // layout visibility and gets no handler.
        if (deviceItem == null) {
            return;
        }
        // The share button shows only when the item's shareType is "0"; any other value, including
        // null, hides it.
        if (TextUtils.equals("0", deviceItem.getShareType())) {
            btn_right0.setVisibility(View.VISIBLE);
        } else {
            btn_right0.setVisibility(View.GONE);
        }
        // A click opens ShareInfoActivity for the device item this screen was opened with.
        baseCliked(btn_right0, new Action1() {
            @Override
            public void call(Object o) {
                ShareInfoActivity.toThisPage(mContext, deviceItem);
            }
        });

    }

    /**
     * Draws a view into a new ARGB_8888 bitmap so it can serve as a marker icon. It returns null
     * when the view has not been measured (width or height 0) or when drawing throws. For a 60×80
     * px view the bitmap takes 60*80*4 = 19,200 bytes.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = null;
        try {
            int w = view.getWidth();
            int h = view.getHeight();
            if (w == 0 || h == 0) {
                return bitmap;
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Lays the view out at the origin at its current size so draw() paints it into the
            // canvas from 0,0.
            view.layout(0, 0, w, h);
            view.draw(canvas);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return bitmap;
    }

    /**
     * Picks the device border for the current mWarnType, then calls setDeviceMark. The Fresco
     * listener would redraw the marker once a final image is set, skipping a null imageInfo, and
     * would dismiss the loading dialog on failure. getDeviceDetail calls this with a resource Uri
     * and true, and only after checking that mLatLng is positive.
     */
    public void setImageLoadListener(Uri uri, final boolean isMoveToDevice) {
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                Log.i(TAG, "onFinalImageSet");
                setDeviceMark(isMoveToDevice);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                Log.i(TAG, "onIntermediateImageSet");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                shapeLoadingDialog.dismiss();
                Log.i(TAG, "onFailure");
            }
        };

        Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(uri)
                .build();
        // Border choice: mWarnType 1 gives red, 8 gives the SOS border, and any other value,
        // including 0, 6 and 7, gives green. It is set before setDeviceMark, which snapshots
        // rlDevice 250 ms later.
        if (mWarnType == 1) {
            imageDeviceBorder.setBackgroundResource(R.mipmap.ic_track_border_red);
        } else if (mWarnType == 8) {
            imageDeviceBorder.setBackgroundResource(R.mipmap.ic_track_border_sos);
        } else {
            imageDeviceBorder.setBackgroundResource(R.mipmap.ic_track_border_green);
        }
        setDeviceMark(isMoveToDevice);

    }

    /**
     * 标记设备icon 和bottom显示信息
     */

    public void setDeviceMark(final boolean isMoveDevice) {
        // Runs 250 ms later on the main thread, when rlDevice has been laid out with the new
        // border; captured too early, a view of zero size would make getBitmapFromView return
        // null. It dismisses the spinner, swaps the old marker for a new one at mLatLng (which
        // must be non-null) and recenters the camera when asked.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shapeLoadingDialog.dismiss();
                if (mMark != null) {
                    mMark.remove();
                }
                Log.i(TAG, "setDeviceMark: ");
                MarkerOptions markerOptions = new MarkerOptions().position(mLatLng).icon(
                        BitmapDescriptorFactory.fromBitmap(getBitmapFromView(rlDevice)));
                mMark = aMap.addMarker(markerOptions);
                // Callers in this class pass true, so every redraw also moves the camera back to
                // the device at mMapZoom.
                if (isMoveDevice) {
                    CameraUpdate mCameraUpdate = CameraUpdateFactory
                            .newCameraPosition(new CameraPosition(mLatLng, mMapZoom, 0, 0));
                    aMap.moveCamera(mCameraUpdate);
                }
            }
        }, 250);
    }

    /**
     * 设置电子围栏
     */
    public void setMarkAndCircle(TcpDevicePointAreaBean item, int pointAreaType) {
        LatLng center = new LatLng(Double.parseDouble(item.posGisLat), Double.parseDouble(item.posGisLon));
        int drawableId = R.mipmap.ic_blue_point;
        int tagColor;
        Log.i(TAG, "setMarkAndCircle: ");
        // item.pointAreaType 电子围栏 0正常 其他为危险
        if (pointAreaType == 1) {
            tagColor = getResources().getColor(R.color.red_normal);
            drawableId = R.mipmap.ic_red_point;
        } else if (pointAreaType == 5) {
            tagColor = getResources().getColor(R.color.all_blue);
        } else if (item.pointAreaType == 0) {
            tagColor = getResources().getColor(R.color.all_blue);
        } else {
            tagColor = getResources().getColor(R.color.red_normal);
            drawableId = R.mipmap.ic_red_point;
        }

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(center);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), drawableId)));
        markerOption.setFlat(true);
        Marker mark = aMap.addMarker(markerOption);
        // Keeps the fence point above other markers it overlaps.
        mark.setToTop();
        mDataMarks.add(mark);

        CircleOptions circOpt = new CircleOptions()
                .center(center)
                .radius(item.radius)
                .fillColor(getResources().getColor(R.color.all_blue_20))
                .strokeColor(tagColor);
        Circle circle = aMap.addCircle(circOpt);
        circle.setStrokeWidth(5);
        mDataCircles.add(circle);
    }

    @OnClick({R.id.image_step4, R.id.image_location, R.id.image_nav, R.id.image_path, R.id.btn_right, R.id.tv_sos_msg, R.id.tv_msg, R.id.image_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                Intent intent = new Intent(this, TrackerSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.image_location:
                // Manual refresh: same as the event-driven refresh, with spinner and camera move.
                getDeviceDetail(true);
                break;
            case R.id.image_nav:
                // Requires strictly positive latitude and longitude, so an unset position, a (0,
                // 0) fix or any position south of the equator or west of Greenwich counts as not
                // yet known and only a toast is shown.
                if (mLatLng == null || mLatLng.latitude <= 0 || mLatLng.longitude <= 0) {
                    Toast.makeText(this, "设备位置暂未获取到，请稍候再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                PermissonUtil.doLocationPermission(new PermissonUtil.CallBack() {

                    @Override
                    public void onSuccess(boolean isOnlyGaode) {
                        // The route screen opens only after permission is granted and only when an
                        // address text is present; it gets the device coordinates, the address
                        // text and extra_type 1.
                        if (!TextUtils.isEmpty(tvAddress.getText().toString())) {
                            Intent intent = new Intent(TrackerActivity.this, RouteActivity.class);
                            intent.putExtra("latitude", mLatLng.latitude);
                            intent.putExtra("longitude", mLatLng.longitude);
                            intent.putExtra("poi", tvAddress.getText().toString());
                            intent.putExtra("extra_type", 1);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                }, this);


                break;
            case R.id.image_path:
                Intent intent1 = new Intent(this, TrackerPathActivity.class);
                // Passes the latest status object, which is still null if no successful response
                // has arrived yet.
                intent1.putExtra("deviceStatus", mDeviceStatus);
                startActivity(intent1);
                break;
            case R.id.tv_sos_msg:
                showSosWarnDialog();
                break;
            // The message icon and the message marquee both open the message list.
            case R.id.image_msg:
            case R.id.tv_msg:
                Intent intent2 = new Intent(this, MessageActivity.class);
                startActivity(intent2);
                break;
            case R.id.image_step4:
                // The last guide image: hiding it and calling setStepAfter ends guide 2 or 3,
                // restoring the map and any stashed warning dialog.
                imageStep4.setVisibility(View.GONE);
                setStepAfter();
                break;
        }

    }

    /**
     * Fetches the device detail for the current user and the device identifier from
     * TrackerUtil.getSn(). A retCode of "000000" means success. isRefresh shows the spinner and
     * forces a marker redraw; poll calls pass false. The spinner is dismissed on every outcome,
     * either directly or inside setDeviceMark.
     */
    private void getDeviceDetail(final boolean isRefresh) {
        // Without a network connection no request is sent; the no-network dialog is replaced, so
        // each offline poll tick leaves at most one of them.
        if (!NetWorkUtil.isNetworkConnected()) {
            if (mNoNetWorkDialog != null) {
                mNoNetWorkDialog.dismiss();
            }
            mNoNetWorkDialog = DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), this);
            return;
        }
        if (isRefresh) {
            shapeLoadingDialog.show();
        }

        Map map = new HashMap();
        map.put("userId", "" + CommandConstant.user.getUserId());
        map.put("mac", TrackerUtil.getSn());

        BaseParams params = new BaseParams();
        params.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService().getDeviceStatusDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<DeviceDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<DeviceDetailBean> bean) {
                        if (bean.getRetCode().equals("000000")) {
                            // A success reply shows the bottom panel first; later branches may
                            // hide it again when the device has no coordinates.
                            setBottomVisibility(View.VISIBLE);
                            DeviceDetailBean.DeviceInfoBean deviceInfo = bean.getData().deviceInfo;
                            DeviceDetailBean.DeviceStatusBean deviceStatus = bean.getData().deviceStatus;
                            // mLatLng changes only when both coordinate strings are non-empty;
                            // otherwise the previous position is kept for the marker and
                            // navigation.
                            if (deviceStatus != null && !TextUtils.isEmpty(deviceStatus.posGisLat)
                                    && !TextUtils.isEmpty(deviceStatus.posGisLon)) {
                                mLatLng = new LatLng(Double.parseDouble(deviceStatus.posGisLat),
                                        Double.parseDouble(deviceStatus.posGisLon));
                            }
                            // Stores the head-portrait value through TrackerUtil and shows the
                            // device name; deviceInfo is read without a null check.
                            TrackerUtil.setHeadPort(deviceInfo.headPort);
                            tvName.setText(deviceInfo.name);
                            if (deviceStatus != null) {
                                tvAddress.setText(deviceStatus.deviceAddress);
                                tvTime.setText("设备位置更新于" + deviceStatus.reportTime);
                            }
                            mDeviceStatus = deviceStatus;
                            // lastWarnType is captured before showWarnInfo may overwrite
                            // mWarnType, so the redraw test below can see a change.
                            // iCurrentWarnType is the first warning's type, or 0 for a null or
                            // empty list; for example 0 before and [6, 1] now gives 6, a change.
                            int lastWarnType = mWarnType;
                            int iCurrentWarnType = (bean.getData().warnType == null || bean.getData().warnType.size() <= 0)
                                    ? 0 : bean.getData().warnType.get(0).warnType;

                            String isActive = bean.getData().isActive;
                            // Order matters: the not-active dialog, then the offline dialog, then
                            // warnings. Each one dismisses mWarnDialog before showing its own, so
                            // a later popup replaces an earlier one in the same response.
                            showNoActiveDialog(isActive);
                            if (deviceStatus != null) {
                                showOffLineDialog(deviceStatus.status, isActive);
                            }
                            // For an offline (-1) or missing status, showWarnInfo is skipped
                            // entirely: banners, red point and dialogs keep their previous state,
                            // and only mWarnType is updated.
                            if (deviceStatus != null && deviceStatus.status != -1) {
                                showWarnInfo(bean.getData());
                            } else {
                                mWarnType = iCurrentWarnType;
                            }
                            // Reset for each success; it becomes true when the status or either
                            // coordinate is missing, and onResume reads it.
                            mIsNoReportData = false;
                            if (deviceStatus == null
                                    || TextUtils.isEmpty(deviceStatus.posGisLat) || TextUtils.isEmpty(deviceStatus.posGisLon)) {
                                mIsNoReportData = true;
                                // Status 1 or 2 without coordinates keeps the panel, shows an
                                // updating text and hides only the navigation button; any other
                                // status without coordinates removes the marker and hides the
                                // whole panel.
                                if (deviceStatus != null && (deviceStatus.status == 2 || deviceStatus.status == 1)) {
                                    if (!TextUtils.isEmpty(mMyLocationAddress)) {
                                        tvTime.setText("设备位置更新中...");
                                    } else {
                                        tvTime.setText("设备位置更新中...");
                                    }
                                    imageNav.setVisibility(View.GONE);
                                } else {
                                    if (mMark != null) {
                                        mMark.remove();
                                    }
                                    setBottomVisibility(View.GONE);

                                }
                            }


                            if (mLatLng != null) {
                                Log.i(TAG, "onSuccess: mLatLxng " + mLatLng.toString());
                            }
                            // The marker is redrawn only when the warning type changed or on an
                            // explicit refresh, and only with positive coordinates; in every other
                            // case the spinner is dismissed here, because setDeviceMark, which
                            // would do it, is not called.
                            if (lastWarnType != iCurrentWarnType || isRefresh) {
                                if (mLatLng != null && mLatLng.latitude > 0 && mLatLng.longitude > 0) {
                                    setImageLoadListener(Uri.parse("res://com.zalvafen.smarthome/2130903174"), true);
                                } else {
                                    shapeLoadingDialog.dismiss();
                                }
                            } else {
                                shapeLoadingDialog.dismiss();
                            }

                            // Guide choice from the two flags: both unset with a visible panel
                            // gives guide 3 (three stops); step 1 unset gives guide 1; only step 2
                            // unset with a visible panel gives guide 2; otherwise the map and
                            // device view are made visible. On a fresh install with a visible
                            // panel, guide 3 runs and sets both flags.
                            boolean tracker_step1 = SPUtil.getInstance().getBoolean("tracker_step1", false);
                            boolean tracker_step2 = SPUtil.getInstance().getBoolean("tracker_step2", false);
                            Log.i(TAG, "onSuccess: " + "" + tracker_step1 + " - " + tracker_step2);
                            if (!tracker_step1 && !tracker_step2 && bottomLayout.getVisibility() == View.VISIBLE) {
                                showNextTipView3OnCreated();
                            } else if (!tracker_step1) {
                                showNextTipView1OnCreated();
                            } else if (!tracker_step2 && bottomLayout.getVisibility() == View.VISIBLE) {
                                showNextTipView2OnCreated();
                            } else {
                                rlDevice.setVisibility(View.VISIBLE);
                                mMapView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Non-success reply: the spinner, marker and panel are cleared, and
                            // the server message is shown only for a foreground refresh, so a
                            // failing poll stays silent.
                            shapeLoadingDialog.dismiss();
                            if (mMark != null) {
                                mMark.remove();
                            }
                            if (mCustomDialog != null && mCustomDialog.isShowing()) {
                                mCustomDialog.dismiss();
                            }
                            setBottomVisibility(View.GONE);
                            if (mIsForeground && isRefresh) {
                                mCustomDialog = DialogUtil.showSingleConfirmDialog("" + bean.getRetMsg(), "确定", TrackerActivity.this);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (mMark != null) {
                            mMark.remove();
                        }
                        setBottomVisibility(View.GONE);
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onLaunch() {
                    }
                }));

    }

    /**
     * 查询电子围栏
     *
     * @param isPolling
     */
    private void queryEnclosure(final boolean isPolling) {
        if (!NetWorkUtil.isNetworkConnected()) {
            if (mNoNetWorkDialog != null) {
                mNoNetWorkDialog.dismiss();
            }
            mNoNetWorkDialog = DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), this);
            return;
        }

        Map map = new HashMap();
        map.put("userId", "" + CommandConstant.user.getUserId());
        map.put("mac", TrackerUtil.getSn());
        BaseParams params = new BaseParams();
        params.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService().devicePointArea(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<TcpDevicePointAreaListBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<TcpDevicePointAreaListBean> bean) {
                        // Cleared before the retCode check, so an error reply also leaves the map
                        // without fences.
                        mDatas.clear();
                        clearEnclosure();
                        if (bean.getRetCode().equals("000000")) {

                            if (bean.getData() != null && bean.getData().TcpDevicePointArea.size() > 0) {
                                // isWarnType() returns false, so this branch always runs for a
                                // non-empty list.
                                if (!isWarnType()) {
                                    for (TcpDevicePointAreaBean item : bean.getData().TcpDevicePointArea) {
                                        // item.isUse 是否启用 1使用
                                        if (item.isUse == 1) {
                                            mDatas.add(item);
                                        }
                                    }
                                    for (TcpDevicePointAreaBean item : mDatas) {
                                        setMarkAndCircle(item, TYPE_WARN_HIDE);
                                    }
                                }
                            }
                        } else {
                            if (mCustomDialog != null && mCustomDialog.isShowing()) {
                                mCustomDialog.dismiss();
                            }
                            if (isPolling) {
                                toast(bean.getRetMsg());
                            } else {
                                // Non-polling error replies replace any open error dialog with the
                                // server message.
                                mCustomDialog = DialogUtil.showSingleConfirmDialog("" + bean.getRetMsg(), "确定", TrackerActivity.this, null);
                            }

                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (isPolling) {
                            toast(errorMsg);
                        } else {
                            DialogUtil.showSingleConfirmDialog(errorMsg, "确认", TrackerActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onLaunch() {
                    }
                }));

    }

    /**
     * 清除电子围栏
     */
    public void clearEnclosure() {
        if (mDataMarks != null && mDataMarks.size() > 0) {
            for (Marker item : mDataMarks) {
                if (item != null) {
                    item.remove();
                }
            }
            mDataMarks.clear();
        }
        if (mDataCircles != null && mDataCircles.size() > 0) {
            for (Circle item : mDataCircles) {
                if (item != null) {
                    item.remove();
                }
            }
            mDataCircles.clear();
        }
    }

    /**
     * Updates the red point, the warning icons and the warning dialog from one response;
     * getDeviceDetail only calls it when the status is present and not -1. A null or empty warning
     * list resets everything. Otherwise the icons reflect every warning in the list, while
     * mWarnType and any dialog follow the first warning only.
     */
    public void showWarnInfo(DeviceDetailBean deviceData) {
        setRedPoint(deviceData);
        if (deviceData.warnType == null || deviceData.warnType.size() <= 0) {
            if (mWarnDialog != null && mWarnDialog.isShowing()) {
                mWarnDialog.dismiss();
            }
            // No warnings also resets mIsAlreadyShowOfflineDialog, so the offline dialog can
            // appear again the next time the device goes offline.
            mWarnType = TYPE_WARN_HIDE;
            imageWarn.setVisibility(View.GONE);
            tvSosMsg.setVisibility(View.GONE);
            imageWarnPower.setVisibility(View.GONE);
            imageWarnOutContact.setVisibility(View.GONE);
            mIsAlreadyShowOfflineDialog = false;
        } else {
            // All icons are hidden first, then turned on per warning in the loop: 1, 2 or 8 give
            // the danger icon, 6 gives power and 7 gives lost contact. For the list [6, 1], both
            // the power and danger icons show and mWarnType becomes 6.
            imageWarn.setVisibility(View.GONE);
            imageWarnPower.setVisibility(View.GONE);
            imageWarnOutContact.setVisibility(View.GONE);
            tvSosMsg.setVisibility(View.GONE);
            mWarnTypeBean = deviceData.warnType.get(0);
            for (DeviceDetailBean.WarnTypeBean item : deviceData.warnType) {
                if (item.warnType == 1 || item.warnType == 2 || item.warnType == 8) {
                    imageWarn.setVisibility(View.VISIBLE);
                } else if (item.warnType == 6) {
                    imageWarnPower.setVisibility(View.VISIBLE);
                } else if (item.warnType == 7) {
                    imageWarnOutContact.setVisibility(View.VISIBLE);
                }
            }
            mWarnType = mWarnTypeBean.warnType;
            if (isWarnType()) {
                DeviceDetailBean.WarnTypeBean.WarnDataBean warnData = mWarnTypeBean.warnData;
                clearEnclosure();
                TcpDevicePointAreaBean item = new TcpDevicePointAreaBean();
                item.posGisLat = String.valueOf(warnData.pointAreaPointY);
                item.posGisLon = String.valueOf(warnData.pointAreaPointX);
                item.radius = warnData.pointAreaRadius;
                setMarkAndCircle(item, mWarnType);

                mLatLng = new LatLng(warnData.gdPointY, warnData.gdPointX);
                tvAddress.setText(warnData.deviceAddress);
                tvTime.setText("设备位置更新于" + warnData.reportTime);

            }
            // Only codes 1, 6, 7 and 8 can raise a dialog; any other first warning, such as 2,
            // just dismisses the current warning dialog.
            if (mWarnType == 1 || mWarnType == 6 || mWarnType == 7 || mWarnType == 8) {
                String title = "出现于危险区域提醒！";
                String msg = "设备使用者靠近您设置的危险区，请确认！";
                String remindMsg = "";
                int mipmapId = 0;
                // Chooses the title, text and icon per code. Code 6 passes the raw power string as
                // remindMsg and shows "<5%" when the rounded value is 0 or less. Code 8 puts the
                // SOS banner up at once, before the already-shown check below.
                switch (mWarnType) {
                    case 1:
                        remindMsg = "";
                        msg = "设备出现在危险区域！请尽快查看并确认。";
                        DeviceDetailBean.WarnTypeBean.WarnDataBean warnData = deviceData.warnType.get(0).warnData;
                        String name = warnData.pointAreaName;
                        String address = warnData.pointAreaAddress;
                        Spanned content = Html.fromHtml("您的设备" + getBlackHtmlString(deviceData.deviceInfo.name) + "出现在危险区域" + getBlackHtmlString(name)
                                + "，请尽快查看并确认设备位置"
                                + getBlackHtmlString(address) + "。");
                        mipmapId = R.mipmap.ic_warn_danger_big;
                        break;
                    case 6:
                        String power = deviceData.deviceStatus.power;
                        BigDecimal powerNum = Util.getRounding(power);
                        String sPower = (powerNum.intValue() <= 0 ? "<5%" : powerNum + "%");
                        String powerMsg = "设备电量已不足" + sPower + "%，请及时充电。以避免设备在使用中停止运行。";
                        title = "低电量预警！";
                        msg = "设备电量低！请尽快连接充电设备。";
                        Spanned sPowerMsg = Html.fromHtml(powerMsg);
                        mipmapId = R.mipmap.ic_warn_low_battery_big;
                        remindMsg = power;
                        break;
                    case 7:
                        String offline = "您的设备" + getBlackHtmlString(deviceData.deviceInfo.name) + "已失联，请尽快查看并确认。";
                        Spanned sOffline = Html.fromHtml(offline);
                        title = "失联预警！";
                        msg = "设备失联！请尽快查看并确认设备位置。";
                        mipmapId = R.mipmap.ic_warnoffline_graphic_big;
                        break;
                    case 8:
                        showSosWarnMsg();
                        mipmapId = R.mipmap.ic_warn_danger_big;
                        break;
                }

                // A warning id pops up once; later polls still refresh the icons but return here
                // before any dialog.
                if (isAlreadyShowWarnDialog(mWarnTypeBean.warnId)) {
                    return;
                }
                // A lost-contact dialog needs mDeviceStatus.status == -1; otherwise it returns
                // without recording the id, so a later response may still show it.
                if (mWarnType == 7) {
                    if (mDeviceStatus.status != -1) {
                        return;
                    }
                }
                // SOS uses its own dialog and is recorded at once, even if the guide blocked the
                // dialog inside showSosWarnDialog.
                if (mWarnType == 8) {
                    showSosWarnDialog();
                    mWarnHashMap.put(mWarnTypeBean.warnId, true);
                    return;
                }
                if (mWarnDialog != null && mWarnDialog.isShowing()) {
                    mWarnDialog.dismiss();
                }
                // 失联告警在引导显示时也弹出
                if (isStepShow && mWarnType != 7) {
                    return;
                }
                // The confirm button clears the first warning on the server through clearWarn,
                // which then refreshes the screen.
                mWarnDialog = DialogUtil.showTrackerWarnConfirmDialog(mipmapId,
                        title, msg, this, remindMsg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击弹框的按钮确定时，将设备的告警信息置为无效
                                mWarnDialog.dismiss();
                                clearWarn(mWarnTypeBean.warnId, mWarnTypeBean.warnType);
                            }
                        });
                // Recorded only after the dialog was actually created.
                mWarnHashMap.put(mWarnTypeBean.warnId, true);
            } else {
                if (mWarnDialog != null && mWarnDialog.isShowing()) {
                    mWarnDialog.dismiss();
                }
            }
        }
    }

    public void showSosWarnMsg() {
        // Shows the SOS banner; the HTML colors only the mode phrase red.
        tvSosMsg.setVisibility(View.VISIBLE);
        String msg = "设备已启动<font color = '#FF0000'>SOS紧急上报模式</font>！请尽快查看并确认。";
        tvSosMsg.setText(Html.fromHtml(msg));
    }

    /**
     * Replaces the current dialog with the SOS dialog built from mWarnTypeBean.warnContent, which
     * needs a warning to have been received. It does nothing while the guide shows. A shared-to
     * user (shareType "1") gets a toast on confirm instead of a clearSOSWarn call.
     */
    public void showSosWarnDialog() {
        if (mWarnDialog != null && mWarnDialog.isShowing()) {
            mWarnDialog.dismiss();
        }
        if (isStepShow) {
            return;
        }
        mWarnDialog = DialogUtil.showTrackerSosWarnConfirmDialog(mWarnTypeBean.warnContent,
                mShareType, this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击弹框的按钮确定时，将设备的告警信息置为无效
                        mWarnDialog.dismiss();
                        if (TextUtils.equals(mShareType, "1")) {
                            toast("请联系主绑定用户进行解除！");
                            return;
                        }
                        clearSOSWarn(mWarnTypeBean.warnId, mWarnTypeBean.warnType);
                    }
                });
    }

    /**
     * Wraps text in a black font tag for Html.fromHtml; the text is inserted as is, so any markup
     * inside it is parsed too.
     */
    public String getBlackHtmlString(String text) {
        String content = "<font color = '#000000'>" + text + "</font>";
        return content;
    }

    /**
     * 根据设备信息中的最后一条消息显示消息提示和红点，isRead为0表示未读
     */
    public void setRedPoint(DeviceDetailBean data) {
        DeviceDetailBean.MsgBean msg = data.msg;
        if (msg != null && msg.isRead == 0) {

            if (data.msg.deviceWarnType == 7) {
                if (mDeviceStatus.status == -1) {
                    showMsg(msg.showMsg);
                }
            } else {
                showMsg(msg.showMsg);
            }

        } else {
            tvMsg.setVisibility(View.GONE);
            viewRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * An empty message hides the text but still shows the red point. After 2 s the TextView is
     * selected and focused, which lets its marquee start scrolling.
     */
    public void showMsg(String msg) {
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        tvMsg.setText(msg);
        viewRedPoint.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvMsg.setSelected(true);
                tvMsg.setFocusable(true);
                tvMsg.requestFocus();
            }
        }, 2000);
    }

    /**
     * 移动动画
     */
    public void setTranslationAnimator(View view, int animatorOffset) {
        // Animates translationY from its current value to an absolute target over 500 ms, so
        // calling it twice with the same target leaves the view where it is.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), animatorOffset);
        objectAnimator.setDuration(500L);
        objectAnimator.start();
    }

    /**
     * Moves the bottom panel and its two buttons as one group.
     */
    public void startAnimator(int animatorOffset) {
        setTranslationAnimator(bottomLayout, animatorOffset);
        setTranslationAnimator(imageNav, animatorOffset);
        setTranslationAnimator(imageLocation, animatorOffset);
    }

    /**
     * 显示或隐藏告警横幅
     *
     * @param type
     */
    public void showWarnInfo(int type) {
        if (type == TYPE_WARN_SHOW) {
            if (!mIsWarnShowing) {
                startAnimator(-m150dp);
                mIsWarnShowing = true;
            }
        } else if (type == TYPE_WARN_HIDE) {
            if (mIsWarnShowing) {
                startAnimator(0);
                mIsWarnShowing = false;
            }
        }
    }

    /**
     * 设置消息滚动
     */
    public void setMsgMarquee(final TextView textView) {
        // Shows the view, then selects and focuses it 1 s later so its marquee can scroll.
        textView.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setSelected(true);
                textView.setFocusable(true);
            }
        }, 1000);
    }

    /**
     * 是否离线
     *
     * @param status
     */
    public void showOffLineDialog(int status, String isActive) {
        // The offline dialog needs status -1, the screen in front, isActive "1" and no earlier
        // dialog since the last warning-free response. The flag and marquee are set before the
        // guide check, so a dialog blocked by the guide is not retried until showWarnInfo resets
        // the flag.
        if (status == -1 && mIsForeground && !mIsAlreadyShowOfflineDialog && !TextUtils.isEmpty(isActive)
                && TextUtils.equals("1", isActive)) {
            mIsAlreadyShowOfflineDialog = true;
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText("您的设备已离线");
            tvMsg.setSelected(true);
            tvMsg.setFocusable(true);
            if (mWarnDialog != null && mWarnDialog.isShowing()) {
                mWarnDialog.dismiss();
            }
            if (isStepShow) {
                return;
            }
            mWarnDialog = DialogUtil.showTrackerWarnConfirmDialog(
                    R.mipmap.ic_warnoffline_graphic_big,
                    "设备离线！", "设备已断开连接，可能因设备移动速度过快或处于无信号区域。", this, null, null);
        }
    }

    /**
     * 设备未激活时弹框提醒
     *
     * @param isActive
     */
    public void showNoActiveDialog(String isActive) {
        // isActive "0" shows the initialising dialog on every response that carries it, replacing
        // the previous one, since no shown-once flag is kept; any other value does nothing.
        if (!TextUtils.isEmpty(isActive) && TextUtils.equals("0", isActive)) {
            if (mWarnDialog != null && mWarnDialog.isShowing()) {
                mWarnDialog.dismiss();
            }
            // While the guide shows, the dialog is skipped but the one that was showing has
            // already been dismissed.
            if (isStepShow) {
                return;
            }
            mWarnDialog = DialogUtil.showTrackerWarnConfirmDialog(R.mipmap.ic_no_active_big,
                    "正在初始化设备！", "设备正在激活中，预计需要3-5分钟，还请耐心等候！", this, null, null);
        }
    }

    /**
     * Returns the stored flag for a known id and false for any id not yet recorded.
     */
    public boolean isAlreadyShowWarnDialog(String warnId) {
        return mWarnHashMap.containsKey(warnId) ? mWarnHashMap.get(warnId) : false;
    }


    /**
     * The panel and its two side buttons are shown or hidden together.
     */
    public void setBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
        imageLocation.setVisibility(visibility);
        imageNav.setVisibility(visibility);
    }

    private ObjectAnimator mLoadingAnim;

    /**
     * Swaps the address icon to a loading image and spins it forever, one linear 360° turn every
     * 5,000 ms; the animator is kept in mLoadingAnim.
     */
    public void startLoadingAnim() {
        imageAddress.setImageResource(R.mipmap.ic_tracker_loading);
        mLoadingAnim = ObjectAnimator.ofFloat(imageAddress, "rotation", 0.0F, 360.0F);
        mLoadingAnim.setDuration(5000);
        mLoadingAnim.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingAnim.setInterpolator(new LinearInterpolator());
        mLoadingAnim.start();
    }

    /**
     * Toggles full-screen mode by sliding the bottom group down m150dp and the top bar and path
     * button up m200dp (210 dp), or all back to 0. It moves the same translationY as
     * showWarnInfo(int), so whichever call runs last sets the bottom group's position.
     */
    public void setMapFullScreen() {
        if (mIsMapFullScreen) {
            mIsMapFullScreen = false;
            setTranslationAnimator(bottomLayout, 0);
            setTranslationAnimator(imageLocation, 0);
            setTranslationAnimator(imageNav, 0);
            setTranslationAnimator(rlTop, 0);
            setTranslationAnimator(imagePath, 0);
        } else {
            mIsMapFullScreen = true;
            setTranslationAnimator(bottomLayout, m150dp);
            setTranslationAnimator(imageLocation, m150dp);
            setTranslationAnimator(imageNav, m150dp);
            setTranslationAnimator(rlTop, -m200dp);
            setTranslationAnimator(imagePath, -m200dp);
        }
    }

    public GeocodeSearch geocoderSearch;

    /**
     * Stores only reverse-geocode results; forward geocode results are ignored.
     */
    public GeocodeSearch.OnGeocodeSearchListener mGeocodeSearch = new GeocodeSearch.OnGeocodeSearchListener() {

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            mRegeocodeResult = result;
        }
    };


    /**
     * Marks one warning as handled on the server with the user, device, warnId and warnType.
     * Success runs a full refresh so the icons and dialogs follow the cleared state. A non-success
     * reply shows the server message. A transport failure only dismisses the spinner.
     */
    private void clearWarn(String warnId, final int warnType) {
        shapeLoadingDialog.show();

        Map map = new HashMap();
        map.put("userId", "" + CommandConstant.user.getUserId());
        map.put("mac", TrackerUtil.getSn());
        map.put("warnId", warnId);
        map.put("warnType", warnType);
        BaseParams params = new BaseParams();
        params.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService().tcpClearWarn(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        shapeLoadingDialog.dismiss();
                        if (bean.getRetCode().equals("000000")) {
                            getDeviceDetail(true);
                        } else {
                            toast(bean.getRetMsg());
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onLaunch() {
                    }
                }));
    }

    /**
     * 清除sos告警
     *
     * @param warnId
     * @param warnType
     */
    private void clearSOSWarn(String warnId, final int warnType) {
        shapeLoadingDialog.show();

        Map map = new HashMap();
        map.put("userId", "" + CommandConstant.user.getUserId());
        map.put("mac", TrackerUtil.getSn());
        map.put("sn", TrackerUtil.getSn());
        map.put("warnId", warnId);
        map.put("warnType", warnType);
        BaseParams params = new BaseParams();
        params.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService().saveNoSOS(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        shapeLoadingDialog.dismiss();
                        if (bean.getRetCode().equals("000000")) {
                            getDeviceDetail(true);
                        } else {
                            toast(bean.getRetMsg());
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onLaunch() {
                    }
                }));
    }

    /**
     * Guide 1 highlights the settings button and the path button. autoRemove is false and
     * enableNext is on, so each tap steps to the next stop through the click callback. The stops
     * are added in onLayouted, guarded by step1, so a second layout pass does not add them again.
     * The flag is saved when the guide is shown, not when it finishes, and removal restores the
     * map through setStepAfter.
     */
    public void showNextTipView1OnCreated() {
        mHightLight = new HighLight(this)
                .anchor(findViewById(R.id.id_container))
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        if (!step1) {
                            setStepBefore();
                            mHightLight.addHighLight(R.id.btn_right, R.layout.info_gravity,
                                    new OnBottomPosStepCenterCallback(), new CircleLightShape(),
                                    "点击此处设置联系人及设备数据上报频率")
                                    .addHighLight(R.id.image_path, R.layout.info_gravity_left_down,
                                            new OnBottomPosCallback(), new CircleLightShape(0, -30),
                                            "点击此处查看设备轨迹信息");
                            mHightLight.show();
                            SPUtil.getInstance().putBoolean("tracker_step1", true);
                            step1 = true;
                        }
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight.next();
                    }
                })
                .setOnRemoveCallback(new HighLightInterface.OnRemoveCallback() {
                    @Override
                    public void onRemove() {
                        setStepAfter();
                    }
                });
    }

    /**
     * Guide 3 shows all three stops and sets both flags at show time. On removal it shows the
     * step-4 image instead of calling setStepAfter, so the map stays hidden until that image is
     * tapped.
     */
    public void showNextTipView3OnCreated() {
        mHightLight = new HighLight(this)
                .anchor(findViewById(R.id.id_container))
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        if (!step1 && !step2) {
                            setStepBefore();
                            mHightLight.addHighLight(R.id.btn_right, R.layout.info_gravity,
                                    new OnBottomPosStepCenterCallback(), new CircleLightShape(),
                                    "点击此处设置联系人及设备数据上报频率")
                                    .addHighLight(R.id.image_path, R.layout.info_gravity_left_down,
                                            new OnBottomPosCallback(), new CircleLightShape(0, -30),
                                            "点击此处查看设备轨迹信息")
                                    .addHighLight(R.id.bottom_layout, R.layout.info_gravity,
                                            new OnTopPosStepCenterCallback(), new RectLightShape(),
                                            "直观监控设备位置信息");
                            mHightLight.show();
                            SPUtil.getInstance().putBoolean("tracker_step1", true);
                            SPUtil.getInstance().putBoolean("tracker_step2", true);
                            step1 = true;
                            step2 = true;
                        }
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight.next();
                    }
                })
                .setOnRemoveCallback(new HighLightInterface.OnRemoveCallback() {
                    @Override
                    public void onRemove() {
                        imageStep4.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * In-memory guards that stop a guide from being built twice in this activity, alongside the
     * persisted SharedPreferences flags.
     */
    boolean step1 = false, step2 = false;

    /**
     * Guide 2 shows the bottom-panel stop only, for users who finished guide 1 while the panel was
     * hidden; like guide 3, it ends with the step-4 image.
     */
    public void showNextTipView2OnCreated() {
        mHightLight = new HighLight(this)
                .anchor(findViewById(R.id.id_container))
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        if (!step2) {
                            setStepBefore();
                            mHightLight.addHighLight(R.id.bottom_layout, R.layout.info_gravity,
                                    new OnTopPosStepCenterCallback(), new RectLightShape(),
                                    "直观监控设备位置信息");
                            mHightLight.show();
                            SPUtil.getInstance().putBoolean("tracker_step2", true);
                            step2 = true;
                        }
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight.next();
                    }
                })
                .setOnRemoveCallback(new HighLightInterface.OnRemoveCallback() {
                    @Override
                    public void onRemove() {
                        imageStep4.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Hides the map and device view under the guide and sets isStepShow, which blocks most
     * dialogs. A dialog that is showing is dismissed and flagged so setStepAfter can show the same
     * instance again.
     */
    public void setStepBefore() {
        mMapView.setVisibility(View.GONE);
        rlDevice.setVisibility(View.GONE);
        isStepShow = true;
        if (mWarnDialog != null && mWarnDialog.isShowing()) {
            isWarnDialogShow = true;
            mWarnDialog.dismiss();
        }
    }

    /**
     * Undoes setStepBefore: the map and device view come back, and a dialog stashed by
     * setStepBefore is shown again once.
     */
    public void setStepAfter() {
        rlDevice.setVisibility(View.VISIBLE);
        mMapView.setVisibility(View.VISIBLE);
        isStepShow = false;
        if (mWarnDialog != null && isWarnDialogShow) {
            isWarnDialogShow = false;
            mWarnDialog.show();
        }
    }

    boolean isWarnDialogShow = false;
    boolean isStepShow = false;

    /**
     * Returns false for every call, so queryEnclosure draws the fence list and showWarnInfo skips
     * its warning-fence block.
     */
    public boolean isWarnType() {
        return false;
    }

    /**
     * True when the last successful response had no status or lacked a coordinate; onResume then
     * does not show the offline marquee.
     */
    private boolean mIsNoReportData = false;//设备是否没有上报坐标数据

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker;
    }

}
