/*
 * Shows routes on an AMap map from the device's current position to a destination passed in the
 * launching Intent, and can hand the trip off to the installed AMap app. onCreate reads the
 * destination in init, converting Baidu coordinates for smoke-sensor launches, before initLocation
 * starts a single high-accuracy fix and a reverse-geocode of that destination. When the fix
 * arrives it becomes the start point, markers are placed, and bus, drive and walk searches run
 * asynchronously. Each route callback stores its result, records the first path's duration and
 * fills that mode's time label. A successful drive result shows the drive route after a one-second
 * delay, and the mode click handlers redraw the map and bottom panel for the chosen mode while
 * recording the travel type used for the external launch. The stored route and reverse-geocode
 * results are shared between the callbacks and the handlers, and mDestroyed stops the delayed work
 * once the activity is destroyed.
 */
package com.zalvafen.smarthome.ui.smokeSensor.route;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.utils.AMapUtil;
import com.zalvafen.smarthome.utils.ToastUtils;

/**
 * 高德导航
 */
public class RouteActivity extends BaseActivity implements
        AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener {

    /**
     * Intent extra key for the destination kind. init reads it and falls back to
     * TYPE_SMOKER_SENSOR when the extra is absent.
     */
    public static final String EXTRA_TYPE = "extra_type";

    /**
     * Destination coordinates of this kind arrive in the Baidu coordinate system, and init
     * converts them before use.
     */
    public static final int TYPE_SMOKER_SENSOR = 0;
    /**
     * Destination coordinates of this kind are used as AMap coordinates without conversion.
     */
    public static final int TYPE_TRACKER = 1;
    /**
     * 打印TAG
     */
    public String TAG = RouteActivity.class.getSimpleName();
    /**
     * 启动高德地图导航的参数
     */
    public int TYPE_GD_BUS = 1;//公交
    /**
     * These values become the t parameter of the route URI built in startGDMap. Each click handler
     * copies one of them into mTypeStartGD, so the external navigation uses the mode last shown.
     */
    public int TYPE_GD_DRIVE = 0;//驾车
    public int TYPE_GD_WALK = 2;//步行
    /**
     * 启动高德地图导航的参数
     */
    private int mTypeStartGD = 0;//默认是驾车
    /**
     * UI
     */
    private MapView mapView;// 地图View
    /**
     * Taken from mapView in init. Every marker, overlay and clear in this class goes through this
     * object.
     */
    private AMap aMap;// 地图对象
    private Toolbar toolbar;
    private TextView toolbarTitle;


    /**
     * 底部导航
     */
    private RelativeLayout mWalk;//步行
    private RelativeLayout mDrive;//驾车
    private RelativeLayout mBus;//公交

    private RelativeLayout mBottomLayout;//底部导航
    private LinearLayout mBusResultLayout;//公交样式展示
    private ListView mBusResultList;
    /**
     * mRotueTimeDes receives the selected path's friendly duration. Only the walk view hides
     * mRouteDetailDes.
     */
    private TextView mRotueTimeDes, mRouteDetailDes;//底部导航时间

    private TextView mTextStart;
    private TextView mTextStartAddress;
    private TextView mTextEnd;
    private TextView mTextEndAddress;
    private TextView mTextDis;

    private ImageView mImageBack;//顶部返回按钮

    /**
     * 用于显示当前的路线数据.路线规划
     */
    private WalkRouteResult mWalkRouteResult;//步行
    /**
     * A result is stored only when its search succeeded with at least one path, so the click
     * handlers can read get(0) without a size check. Null means that mode has nothing to show.
     */
    private DriveRouteResult mDriveRouteResult;//驾车
    private BusRouteResult mBusRouteResult;// 公交模式查询结果

    /**
     * Time labels on the three mode buttons. They are filled from the route callbacks, and the
     * selected mode's label is coloured white.
     */
    private TextView mTextBusTime;
    private TextView mTextDriveTime;
    private TextView mTextWalkTime;


    /**
     * 规划线路
     */
    private RouteSearch mRouteSearch;
    /**
     * City taken from the location fix. The bus query needs it, and it is set before any search
     * starts.
     */
    private String mCurrentCityName;//当前的城市
    /**
     * These constants select which query searchRouteResult builds.
     */
    private final int ROUTE_TYPE_BUS = 1;
    private final int ROUTE_TYPE_DRIVE = 2;
    private final int ROUTE_TYPE_WALK = 3;
    private final int ROUTE_TYPE_CROSSTOWN = 4;

    /**
     * 存放 路线规划起点，终点
     */

    private LatLonPoint mStartPoint;
    /**
     * Set once in init from the Intent. It must exist before initLocation, which immediately
     * reverse-geocodes it.
     */
    private LatLonPoint mEndPoint;

    // 程序上下文
    private Context mContext;

    /**
     * A single dialog that showProgressDialog reuses. It is dismissed by the location callback, by
     * the delayed drive display and in onDestroy.
     */
    private ProgressDialog progDialog = null;
    /**
     * Set in onDestroy so that the delayed runnable posted by onDriveRouteSearched returns without
     * touching views.
     */
    private boolean mDestroyed = false;


    /**
     * 启动高德地图
     */
    private String mPkg = "com.autonavi.minimap";

    /**
     * 记录每种方式的线路时间
     */
    private int mDurDrive = 0;
    /**
     * Each duration stays 0 until its search succeeds, and fastestRoute acts only when all three
     * are positive.
     */
    private int mDurBus = 0;
    private int mDurWalk = 0;
    private String mPoi;

    /**
     * 逆地址编码信息
     */
    public RegeocodeResult mRegeocodeResult;


    /**
     * Destination kind from the Intent. It decides whether init converts the end coordinates or
     * uses them directly.
     */
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        // The MapView must receive onCreate with the saved state before init calls getMap on it.
        mapView = (MapView) findViewById(R.id.route_map);
        mapView.onCreate(savedInstanceState);
        showProgressDialog();
        // init has to run before initLocation, because it sets mEndPoint from the Intent and
        // initLocation queries the reverse-geocode for that point straight away.
        init();

        initLocation();
    }


    /******************************************
     * 定位代码块
     **************************************************/
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    private AMapLocation mAMapLocation;

    /**
     * 初始化定位服务
     */
    public void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();


        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Only one fix is requested, so onLocationChanged starts the three route searches once
        // rather than on every update.
        mLocationOption.setOnceLocation(true);

        // Network timeout for the fix, in milliseconds.
        mLocationOption.setHttpTimeOut(8000);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();

        /**
         * 逆地址编码代码块 ，初始化GeocodeSearch
         */
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(mGeocodeSearch);

        /**
         * 逆地址编码，根据经纬度点，返回地址信息
         */
        RegeocodeQuery query = new RegeocodeQuery(mEndPoint, 200, GeocodeSearch.AMAP);
        // The lookup runs asynchronously, and its result arrives in mGeocodeSearch. Until then
        // mRegeocodeResult stays null, so the end labels stay unchanged and startGDMap sends an
        // empty destination name.
        geocoderSearch.getFromLocationAsyn(query);

    }

    /**
     * 地址定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Log.i(TAG, "onLocationChanged-" + aMapLocation.toString());
            //记录位置信息
            mAMapLocation = aMapLocation;
            // The spinner is dismissed before the error check. A failed fix therefore leaves only
            // the error toast, and no route search starts.
            dissmissProgressDialog();
            if (aMapLocation.getErrorCode() != 0) {
                ToastUtils.show(mContext, "errorCode:" + aMapLocation.getErrorCode(), Toast.LENGTH_SHORT);
                return;
            }
            mCurrentCityName = aMapLocation.getCity();
            // The fix becomes the route start point shared by all three queries.
            mStartPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());

            // Markers are added before the searches are issued, so the callbacks' clear calls can
            // later remove them.
            setfromandtoMarker();
            /**
             * 分别查询路线方案
             */
            //公交
            searchRouteResult(ROUTE_TYPE_BUS, 0);
            //驾车
            searchRouteResult(ROUTE_TYPE_DRIVE, 0);
            //步行
            searchRouteResult(ROUTE_TYPE_WALK, 0);
        }
    };

    /**
     * 逆地址编码监听
     */
    public GeocodeSearch geocoderSearch;

    public GeocodeSearch.OnGeocodeSearchListener mGeocodeSearch = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // The code treats 1000 as success. A failed or null result leaves mRegeocodeResult as
            // it was.
            if (rCode != 1000 || regeocodeResult == null)
                return;
            // updateBottomNavUi and startGDMap read this later, taking the first POI's title as
            // the destination name.
            mRegeocodeResult = regeocodeResult;
            Log.i(TAG, "onRegeocodeSearched-" + regeocodeResult.getRegeocodeAddress().getFormatAddress());
            Log.i(TAG, "onRegeocodeSearched-" + regeocodeResult.getRegeocodeAddress().getBuilding());
            if (regeocodeResult.getRegeocodeAddress().getPois() != null &&
                    regeocodeResult.getRegeocodeAddress().getPois().size() > 0)
                Log.i(TAG, "onRegeocodeSearched-" + regeocodeResult.getRegeocodeAddress().getPois().get(0).getTitle());
        }

    };

    /**
     * 初始化AMap对象
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // The built-in zoom buttons are hidden.
        aMap.getUiSettings().setZoomControlsEnabled(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("导航");

        //注册监听
        registerListener();

        // The activity registers itself for every route callback. The searches start only after
        // the location fix, which comes after this setup.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);


        //底部导航

        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        mBusResultLayout = (LinearLayout) findViewById(R.id.bus_result);
        mRotueTimeDes = (TextView) findViewById(R.id.firstline);
        mRouteDetailDes = (TextView) findViewById(R.id.secondline);

        mDrive = (RelativeLayout) findViewById(R.id.rl_drive);
        mBus = (RelativeLayout) findViewById(R.id.rl_bus);
        mWalk = (RelativeLayout) findViewById(R.id.rl_walk);

        mBusResultList = (ListView) findViewById(R.id.bus_result_list);

        mTextBusTime = (TextView) findViewById(R.id.text_bus_time);
        mTextDriveTime = (TextView) findViewById(R.id.text_drive_time);
        mTextWalkTime = (TextView) findViewById(R.id.text_walk_time);

        mImageBack = (ImageView) findViewById(R.id.image_back);

        mTextStart = (TextView) findViewById(R.id.text_start);
        mTextStartAddress = (TextView) findViewById(R.id.text_start_address);
        mTextEnd = (TextView) findViewById(R.id.text_end);
        mTextEndAddress = (TextView) findViewById(R.id.text_end_address);
        mTextDis = (TextView) findViewById(R.id.text_distance);

        /**
         * 返回
         */
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 启动高德地图
         */
        findViewById(R.id.image_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the travel type chosen most recently, which is drive (0) until a mode
                // handler changes it.
                startGDMap(mTypeStartGD);
            }
        });

        // A missing extra yields 0 for that coordinate.
        mEndLatitude = getIntent().getDoubleExtra("latitude", 0);
        mEndLongitude = getIntent().getDoubleExtra("longitude", 0);

        //判断目的地坐标系
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_SMOKER_SENSOR);
        mPoi = getIntent().getStringExtra("poi");
        Log.i(TAG, "poi-" + mPoi);


        // For a smoke-sensor launch, the Intent's latitude and longitude are read as Baidu
        // coordinates and converted with CoordinateConverter before they become the route end
        // point.
        if (mType == TYPE_SMOKER_SENSOR) {
            //百度坐标转高德坐标
            CoordinateConverter converter = new CoordinateConverter(this);
            //设置待转换坐标类型
            converter.from(CoordinateConverter.CoordType.BAIDU);
            //设置需要转换的坐标
            converter.coord(new LatLng(mEndLatitude, mEndLongitude));
            // The converted LatLng becomes a LatLonPoint, which is the point type the route and
            // geocode queries take.
            mEndPoint = AMapUtil.convertToLatLonPoint3d(converter.convert());

        } else if (mType == TYPE_TRACKER) {
            //直接使用高德的gps定位坐标
            mEndPoint = new LatLonPoint(mEndLatitude, mEndLongitude);

        }
        Log.i(TAG, "mEndLatitude-" + mEndLatitude + "-mEndLongitude-" + mEndLongitude);
        // mEndPoint is set only when the Intent type equals one of the two constants, so callers
        // must pass TYPE_SMOKER_SENSOR, TYPE_TRACKER or no type at all.
        Log.i(TAG, "mEndPoint-" + mEndPoint.toString());

    }

    /**
     * 设置起点、 终点
     */
    private void setfromandtoMarker() {
        // Two icons are stacked at the start point and one is placed at the end point. These
        // markers stay until a callback or handler clears the map.
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng3d(mStartPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.amap_start1)));

        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng3d(mStartPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.amap_start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng3d(mEndPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.amap_end)));
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // The map callbacks below are empty or return null or false, so the map keeps its default
        // click and info-window behaviour.
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }


    /**
     * 更新底部导航信息
     */
    public void updateBottomNavUi() {

        //起点地址
        mTextStart.setText(mAMapLocation.getPoiName());
        // mAMapLocation is not null here, because this runs only from click handlers that need a
        // stored route result, and every route search starts after the fix.
        mTextStartAddress.setText(mAMapLocation.getAddress());

        //终点
        //使用逆地址法获取周围的地址名称
        //目前只获取了POI列表中的第一条记录
        if (mRegeocodeResult != null && mRegeocodeResult.getRegeocodeAddress().getPois() != null &&
                mRegeocodeResult.getRegeocodeAddress().getPois().size() > 0)
            mTextEnd.setText(mRegeocodeResult.getRegeocodeAddress().getPois().get(0).getTitle());
        // If the reverse-geocode has not returned yet, the end labels keep their previous text.
        if (mRegeocodeResult != null)
            mTextEndAddress.setText((mRegeocodeResult.getRegeocodeAddress().getFormatAddress()));
    }


    /**
     * 显示公交路线
     */
    public void onBusClick() {
        // Returns with a toast when no bus path was stored, leaving the current map and panel as
        // they are.
        if (mBusRouteResult == null) {
            ToastUtils.show(mContext, R.string.no_result, Toast.LENGTH_SHORT);
            return;
        }
        // The selected mode's button gets the "select" background and the other two get "normal",
        // giving exactly one highlighted button.
        mDrive.setBackgroundResource(R.mipmap.route_drive_normal);
        mBus.setBackgroundResource(R.mipmap.route_bus_select);
        mWalk.setBackgroundResource(R.mipmap.route_walk_normal);

        //颜色
        mTextBusTime.setTextColor(Color.WHITE);
        mTextWalkTime.setTextColor(getResources().getColor(R.color.color_text_dur));
        mTextDriveTime.setTextColor(getResources().getColor(R.color.color_text_dur));

        mapView.setVisibility(View.VISIBLE);
        // The map is shown and the bus result list layout is hidden.
        mBusResultLayout.setVisibility(View.GONE);

        //启动高德参数
        mTypeStartGD = TYPE_GD_BUS;

        // Clearing removes every earlier overlay and marker, which is why the start marker is
        // added again right after.
        aMap.clear();// 清理地图上的所有覆盖物
        //添加起点
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng3d(mStartPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.amap_start1)));

        // The bus callback stores a result only when its path list is non-empty, so index 0 exists
        // here.
        BusPath busPath = mBusRouteResult.getPaths().get(0);
        BusRouteOverlay busRouteOverlay = new BusRouteOverlay(mContext,
                aMap, busPath, mBusRouteResult.getStartPos(),
                mBusRouteResult.getTargetPos());
        busRouteOverlay.setNodeIconVisibility(false);
        busRouteOverlay.removeFromMap();
        busRouteOverlay.addToMap();
        busRouteOverlay.zoomToSpan();


        //不显示底部的公交的详细模式
        mBottomLayout.setVisibility(View.VISIBLE);
        // Distance and duration are cast to int before AMapUtil formats them for the panel.
        int dis = (int) busPath.getDistance();
        int dur = (int) busPath.getDuration();
        String des = AMapUtil.getFriendlyTime(dur);
        mRotueTimeDes.setText(des);
        mTextDis.setText(AMapUtil.getFriendlyLength(dis));
        updateBottomNavUi();

    }

    /**
     * Form with a View parameter. It ignores the view and runs the same bus display.
     */
    public void onBusClick(View view) {
        onBusClick();
    }

    /**
     * 获取驾车线路图
     */
    public void onDriveClick() {
        // Returns with a toast when no drive path was stored. The delayed first display relies on
        // this same method.
        if (mDriveRouteResult == null) {
            ToastUtils.show(mContext, R.string.no_result, Toast.LENGTH_SHORT);
            return;
        }
        // Drive is highlighted and bus and walk are reset, matching the pattern used in the other
        // two handlers.
        mDrive.setBackgroundResource(R.mipmap.route_drive_select);
        mBus.setBackgroundResource(R.mipmap.route_bus_normal);
        mWalk.setBackgroundResource(R.mipmap.route_walk_normal);

        //颜色
        mTextBusTime.setTextColor(getResources().getColor(R.color.color_text_dur));
        mTextWalkTime.setTextColor(getResources().getColor(R.color.color_text_dur));
        mTextDriveTime.setTextColor(Color.WHITE);

        mapView.setVisibility(View.VISIBLE);
        mBusResultLayout.setVisibility(View.GONE);

        //启动高德参数
        mTypeStartGD = TYPE_GD_DRIVE;

        // Clears the map and adds the start marker again, as in the bus handler.
        aMap.clear();// 清理地图上的所有覆盖物
        //添加起点
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng3d(mStartPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.amap_start1)));
        // The first drive path is always the one shown, and its duration matches the label set in
        // onDriveRouteSearched.
        DrivePath drivePath = mDriveRouteResult.getPaths()
                .get(0);
        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                mContext, aMap, drivePath,
                mDriveRouteResult.getStartPos(),
                mDriveRouteResult.getTargetPos(), null);
        drivingRouteOverlay.setNodeIconVisibility(false);
        drivingRouteOverlay.setIsColorfulline(true);
        drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay.addToMap();
        drivingRouteOverlay.zoomToSpan();


        //底部导航
        mBottomLayout.setVisibility(View.VISIBLE);
        // The same integer distance and duration feed the bottom panel as in the bus view.
        int dis = (int) drivePath.getDistance();
        int dur = (int) drivePath.getDuration();
        String des = AMapUtil.getFriendlyTime(dur);
        mRotueTimeDes.setText(des);
        mTextDis.setText(AMapUtil.getFriendlyLength(dis));


        updateBottomNavUi();

    }

    /**
     * Form with a View parameter. It ignores the view and delegates to onDriveClick.
     */
    public void onDriveClick(View view) {
        onDriveClick();
    }

    /**
     * 获取步行图
     */
    public void onWalkClick() {
        // Returns with a toast when no walk path was stored. That includes the too-long case,
        // where the walk button is also hidden.
        if (mWalkRouteResult == null) {
            ToastUtils.show(mContext, R.string.no_result, Toast.LENGTH_SHORT);
            return;
        }

        mDrive.setBackgroundResource(R.mipmap.route_drive_normal);
        mBus.setBackgroundResource(R.mipmap.route_bus_normal);
        // Walk is highlighted and the other two buttons are reset.
        mWalk.setBackgroundResource(R.mipmap.route_walk_select);

        //颜色
        mTextBusTime.setTextColor(getResources().getColor(R.color.color_text_dur));
        mTextWalkTime.setTextColor(Color.WHITE);
        mTextDriveTime.setTextColor(getResources().getColor(R.color.color_text_dur));

        //启动高德参数
        mTypeStartGD = TYPE_GD_WALK;

        mapView.setVisibility(View.VISIBLE);
        mBusResultLayout.setVisibility(View.GONE);
        // Clears the map so that only the walk overlay and the start marker remain.
        aMap.clear();// 清理地图上的所有覆盖物
        //添加起点
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng3d(mStartPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.amap_start1)));

        // The walk callback stores only non-empty results, so index 0 exists.
        WalkPath walkPath = mWalkRouteResult.getPaths()
                .get(0);
        WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                this, aMap, walkPath,
                mWalkRouteResult.getStartPos(),
                mWalkRouteResult.getTargetPos());
        walkRouteOverlay.removeFromMap();
        walkRouteOverlay.addToMap();
        walkRouteOverlay.zoomToSpan();

        //底部导航
        mBottomLayout.setVisibility(View.VISIBLE);
        int dis = (int) walkPath.getDistance();
        int dur = (int) walkPath.getDuration();
        String des = AMapUtil.getFriendlyTime(dur);
        mRotueTimeDes.setText(des);
        // The walk view hides the second panel line, and the bus and drive handlers do not make it
        // visible again.
        mRouteDetailDes.setVisibility(View.GONE);
        mRotueTimeDes.setText(des);
        mTextDis.setText(AMapUtil.getFriendlyLength(dis));

        updateBottomNavUi();
    }

    /**
     * Form with a View parameter. It ignores the view and delegates to onWalkClick.
     */
    public void onWalkClick(View view) {
        onWalkClick();
    }


    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // A null start point means no successful fix yet, so no query is built.
        if (mStartPoint == null) {
            ToastUtils.show(mContext, "起点未设置", Toast.LENGTH_SHORT);
            return;
        }
        if (mEndPoint == null) {
            ToastUtils.show(mContext, "终点未设置", Toast.LENGTH_SHORT);
        }
        // Each of the three calls from onLocationChanged shows the same dialog instance again.
        showProgressDialog();
        // One start/end pair is shared by whichever query is built below.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // onLocationChanged passes mode 0 for every route type.
        if (routeType == ROUTE_TYPE_BUS) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode,
                    mCurrentCityName, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            // Mode 0 is passed through from onLocationChanged.
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    /**
     * 公交路线查询回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        // Until a drive result is stored, clearing the map here also removes the markers from
        // setfromandtoMarker; the click handlers add the start marker again.
        if (mDriveRouteResult == null)
            aMap.clear();// 清理地图上的所有覆盖物
        // 1000 is treated as success here, as in the other route callbacks.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mBusRouteResult = result;
                    BusPath busPath = mBusRouteResult.getPaths().get(0);
                    // Kept for fastestRoute, as an int cast of the first path's duration.
                    mDurBus = (int) busPath.getDuration();
                    String des = AMapUtil.getFriendlyTime((int) busPath.getDuration());
                    mTextBusTime.setText(des);

                    mTextBusTime.setVisibility(View.VISIBLE);
                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.show(mContext, R.string.no_result, Toast.LENGTH_SHORT);
                } else {
                    // Reached when the path list is empty. The bus button is removed, so that mode
                    // cannot be chosen.
                    mBus.setVisibility(View.GONE);

                }
            } else {

                ToastUtils.show(mContext, R.string.no_result, Toast.LENGTH_SHORT);
            }
        } else {

            ToastUtils.show(mContext, "errorCode:" + errorCode, Toast.LENGTH_SHORT);
        }

    }

    /**
     * 驾车路线查询回调
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The drive callback always clears the map, while the bus and walk callbacks clear it only
        // while no drive result is stored, so a later bus or walk reply does not wipe the drive
        // route.
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                    mDurDrive = (int) drivePath.getDuration();
                    String des = AMapUtil.getFriendlyTime((int) drivePath.getDuration());
                    mTextDriveTime.setText(des);
                    mTextDriveTime.setVisibility(View.VISIBLE);

                    //首次运行，延时后默认显示驾车路线
                    Handler handler = new Handler();
                    // After a one-second delay the drive route is shown as the default view, and
                    // the spinner started by the searches is closed.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stops the delayed display once onDestroy has run.
                            if (mDestroyed)
                                return;
                            onDriveClick();
                            // After the searches start, the spinner is closed here and in
                            // onDestroy. If the drive search does not succeed, it stays until the
                            // user cancels it, which setCancelable(true) allows.
                            dissmissProgressDialog();
                        }
                    }, 1000);


                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.show(mContext, R.string.no_result, Toast.LENGTH_SHORT);
                }
            } else {

                ToastUtils.show(mContext, R.string.no_result, Toast.LENGTH_SHORT);
            }
        } else {

            ToastUtils.show(mContext, "errorCode:" + errorCode, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 步行路线查询回调
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

        // Clears only while no drive result exists, for the same reason as in the bus callback.
        if (mDriveRouteResult == null)
            aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                    mDurWalk = (int) walkPath.getDuration();
                    String des = AMapUtil.getFriendlyTime((int) walkPath.getDuration());
                    mTextWalkTime.setText(des);
                    mTextWalkTime.setVisibility(View.VISIBLE);
                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.show(mContext, R.string.no_result, Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(mContext, R.string.no_result, Toast.LENGTH_SHORT);
            }
        } else if (errorCode == 3003) {
            // With code 3003 the walk button is hidden and a too-long-walk toast is shown, and
            // mWalkRouteResult stays null.
            mWalk.setVisibility(View.GONE);

            ToastUtils.show(mContext, "步行距离过长", Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(mContext, "errorCode:" + errorCode, Toast.LENGTH_SHORT);
        }

    }


    /**
     * searchRouteResult never issues a ride query, so this callback has nothing to handle.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null from both adapter methods supplies no custom info-window view.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        // BaseActivity is given this layout id. onCreate's findViewById calls for the map and
        // panels rely on that layout being set.
        return R.layout.route_activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker clicks unconsumed, so the map applies its default
        // handling.
        return false;
    }

    /**
     * 获取最快的路线
     */
    public void fastestRoute() {
        Log.i(TAG, "fastestRoute");
        // Example: bus 1800, drive 600 and walk 3600 give durFast 600, which selects onDriveClick.
        // If any search failed, its duration is still 0 and nothing happens.
        if (mDurBus > 0 && mDurDrive > 0 && mDurWalk > 0) {
            int durFast = Math.min(mDurBus, mDurDrive);
            durFast = Math.min(durFast, mDurWalk);
            Log.i(TAG, "durFast-" + durFast);
            // Ties resolve in the order bus, then drive, then walk. Equal bus and drive times
            // therefore pick bus.
            if (durFast == mDurBus) {
                onBusClick();
            } else if (durFast == mDurDrive) {
                onDriveClick();
            } else if (durFast == mDurWalk) {
                onWalkClick();
            }
        }
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // The dialog is created on first use and reused afterwards, so repeated calls re-show one
        // instance.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // Lets the user dismiss the spinner with back if no callback closes it.
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity lifecycle, which is why each lifecycle method forwards
        // to it.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Set after the map is destroyed so that a pending drive runnable returns early.
        mDestroyed = true;
        dissmissProgressDialog();
        // Null only if initLocation never ran. Otherwise location is stopped and the client is
        // released.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

    }

    /******************************************
     * 启动高德地图代码块
     **************************************************************/

    /**
     * 传入终点的经纬度和出行方式，调起高德地图导航
     */
    public void startGDMap(int travelType) {
        // Navigation needs the external map app, and a missing app only produces a toast.
        boolean isInstalled = isPkgInstalled(mPkg);

        if (isInstalled == false) {
            Toast.makeText(this, "安装高德地图后才能导航", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(mPkg);
            String destName = null;
            // The destination name is the first POI title from the reverse-geocode, when one
            // exists.
            if (mRegeocodeResult != null
                    && mRegeocodeResult.getRegeocodeAddress().getPois() != null
                    && mRegeocodeResult.getRegeocodeAddress().getPois().size() > 0)
                destName = mRegeocodeResult.getRegeocodeAddress().getPois().get(0).getTitle();
            // Replaces a null name with an empty string, so the URI always carries an encodable
            // dname value.
            if (TextUtils.isEmpty(destName))
                destName = "";
            intent.setData(Uri.parse("amapuri://route/plan/?dlat=" + mEndPoint.getLatitude() + "&dlon=" + mEndPoint.getLongitude() + "&dev=0&t=" + travelType + "&dname=" + Uri.encode(destName)));
            startActivity(intent);
        }
    }


    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName ：应用包名
     * @return 是否已安装
     */
    private boolean isPkgInstalled(String packageName) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into a null result.
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        // A non-null PackageInfo means the package is installed.
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 经纬度
     */
    private double mEndLatitude;
    /**
     * Raw coordinates from the Intent's latitude and longitude extras. init turns them into
     * mEndPoint, and they are logged afterwards.
     */
    private double mEndLongitude;


}
