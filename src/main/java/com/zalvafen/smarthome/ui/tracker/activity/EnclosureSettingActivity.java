/*
 * Edits one geofence record (TcpDevicePointAreaBean) passed in as the "enclosureBean" extra, then
 * either hands it back to the caller or sends it to the server. initViews(Bundle) reads the extras
 * and centers the map on the stored coordinates or, when there are none, on a location fix. It
 * also builds the range, type and weekday lists, and each choice writes into the bean. The time
 * and address screens report back through onActivityResult, which updates the same bean. The "完成"
 * button runs checkInput, which validates the record and then, by mType, returns it, inserts it or
 * updates it.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.scene.adapter.SpaceItemDecoration;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LocationBean;
import com.zalvafen.smarthome.ui.tracker.adapter.RangeAdapter;
import com.zalvafen.smarthome.ui.tracker.adapter.TrackerTypeAdapter;
import com.zalvafen.smarthome.ui.tracker.bean.TcpDevicePointAreaBean;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusEnclosureRefresh;
import com.zalvafen.smarthome.utils.AMapUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.utils.Util;
import com.zalvafen.smarthome.widget.ClearEditText;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 电子围栏设置Activity
 */

public class EnclosureSettingActivity extends BaseActivity {
    private String TAG = EnclosureSettingActivity.class.getSimpleName();
    /**
     * Fixed radius choices shown in a four-column grid; each code is a radius in metres parsed
     * with Integer.parseInt, and each name is the label copied into tvRange.
     */
    private List<LocationBean> mRangeData = new ArrayList<>();
    /**
     * The two area types; code 0 or 1 is compared with pointAreaType and also picks the blue or
     * red marker and circle stroke.
     */
    private List<LocationBean> mTypeData = new ArrayList<>();
    /**
     * Obtained from mMapView in initViews(Bundle); every marker, circle and camera move goes
     * through it.
     */
    private AMap aMap;
    private MapView mMapView;
    private MyLocationStyle myLocationStyle;
    /**
     * The circle and marker currently on the map; redraw paths remove the old one first so only
     * one of each is shown.
     */
    private Circle mCircle;
    private Marker mMark;
    /**
     * Center of the fence; setMarkAndCircle and the location listener copy it into
     * posGisLat/posGisLon, so the bean always follows it.
     */
    private LatLng mLatLng;

    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.image_slide)
    ImageView imageSlide;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.recycler_range)
    RecyclerView recyclerRange;
    @BindView(R.id.recycler_type)
    RecyclerView recyclerType;
    @BindView(R.id.ll_ranges)
    LinearLayout llRanges;
    @BindView(R.id.ll_type)
    LinearLayout llType;

    private RangeAdapter mAdapterRange;
    /**
     * Selection callbacks from both adapters write the chosen code straight into mEnclosureBean.
     */
    private TrackerTypeAdapter mAdapterType;

    /**
     * 进入该页面的状态
     */
    private int mType = 0;
    public static final int TYPE_BIND = 0;//绑定设备
    public static final int TYPE_ADD = 1;//新增
    public static final int TYPE_EDIT = 2;//修改

    /**
     * Request codes compared in onActivityResult; onClick starts the time screen and the address
     * screen with the first two.
     */
    public static final int REQUEST_CODE_ENCLOSURE_TIME_SETTING = 100;
    public static final int REQUEST_CODE_ENCLOSURE_ADDRESS_SETTING = 101;
    public static final int REQUEST_CODE_ENCLOSURE_SETTING = 102;

    /**
     * Panel toggles: true while the range or type panel is expanded; each tap flips the flag and
     * swaps the arrow icon.
     */
    private boolean mIsEditRange = false;
    private boolean mIsEditType = false;

    /**
     * Seven weekdays with codes 1 to 7; replaced wholesale by the list the time screen returns,
     * and turned into workHoursDay by TrackerUtil.getWeekString.
     */
    private List<LocationBean> mWeekData = new ArrayList<>();


    /**
     * The record being edited; every control on this screen writes into it, and checkInput returns
     * or sends it. initViews(Bundle) replaces this instance with the intent extra.
     */
    private TcpDevicePointAreaBean mEnclosureBean = new TcpDevicePointAreaBean();

    /**
     * Set to a new Tip in initViews(Bundle) and given a point only when the bean already has
     * coordinates. A tip with a point makes the location listener ignore fixes. The address screen
     * replaces the tip.
     */
    private Tip mTip;


    /**
     * Clicks are handled by the ButterKnife onClick method and by the listener set in initViews().
     */
    @Override
    protected void clickEvents() {

    }

    /**
     * Runs only when the bean has no coordinates. It turns on the my-location layer in
     * LOCATION_TYPE_LOCATE mode with a transparent accuracy circle, and the listener below turns a
     * fix into the fence center.
     */
    private void initLoacation() {
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeWidth(1);  // 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));  // 设置圆形的填充颜色
        myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                Log.i(TAG, "onMyLocationChange-" + location.toString());
                Log.i(TAG, "onMyLocationChange-" + location.getProvider());
                // Once the tip holds a point, from stored coordinates or from the address screen,
                // later fixes must not move the fence.
                if (mTip != null && mTip.getPoint() != null) {
                    return;
                }
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                mEnclosureBean.posGisLat = String.valueOf(mLatLng.latitude);
                mEnclosureBean.posGisLon = String.valueOf(mLatLng.longitude);
                // Draws only the circle; no marker is added on this path until the type or the
                // address is changed.
                initCircle();
                // Only a new fence without an address is reverse-geocoded, with a 200 m search
                // radius. mGeocodeSearch then fills pointAreaAddress so that checkInput can accept
                // it.
                if (mType == EnclosureSettingActivity.TYPE_ADD && TextUtils.isEmpty(mEnclosureBean.pointAreaAddress)) {

                    //逆地理获取
                    LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                    // A new GeocodeSearch is created for each fix that needs an address, and each
                    // one reports to the same listener.
                    geocoderSearch = new GeocodeSearch(EnclosureSettingActivity.this);
                    geocoderSearch.setOnGeocodeSearchListener(mGeocodeSearch);
                    // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);

                }
            }
        });
        // Sets zoom 16 before the first fix arrives; setCircle later moves the camera again to a
        // zoom derived from the radius.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }

    public GeocodeSearch geocoderSearch;//逆向地址转换工具


    /**
     * 初始化画圆圈
     */
    public void initCircle() {
        //定位更新成功后，调整地图移动到当前位置
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatLng, 16, 0, 0));
        aMap.moveCamera(cameraUpdate);
        if (mCircle != null) {
            mCircle.remove();
        }
        setCircle();
    }


    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setNavLeftBackAndTitle("电子围栏设置");
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("完成");
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    /**
     * Checks run in this order, and the first failure shows a toast and stops: name not empty;
     * name length; address present; custom end time not past. The name is written into the bean
     * only after every check passes, so a rejected name leaves the bean unchanged.
     */
    public void checkInput() {
        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(EnclosureSettingActivity.this, "请输入围栏名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // The length limit depends on Util.hasChinese: 10 characters when the name has Chinese,
        // otherwise 20. An 11-character name with one Chinese character is rejected, and a
        // 21-letter Latin name is rejected as well.
        if (Util.hasChinese(name) && name.length() > 10) {
            ToastUtil.ShowToast_long(EnclosureSettingActivity.this,"包含中文，围栏名称不能超过10个字符～");
            return;
        }
        if (!Util.hasChinese(name) && name.length() > 20) {
            ToastUtil.ShowToast_long(EnclosureSettingActivity.this,"不包含中文，围栏名称不能超过20个字符～");
            return;
        }
        // The address comes from the stored bean, the reverse geocode or the address screen;
        // without one the user is sent to the settings screen instead.
        if(TextUtils.isEmpty(mEnclosureBean.pointAreaAddress)){
            ToastUtil.ShowToast_long(EnclosureSettingActivity.this,"获取定位信息失败，请进入设置界面选择");
            return;
        }

        if (checkEnclosureCustomTime()){
            mEnclosureBean.pointAreaName = name;
            Log.i(TAG, "enclosure-" + mEnclosureBean.toString());

            // TYPE_BIND saves nothing here: it returns the tip and the bean as a result. TYPE_ADD
            // and TYPE_EDIT call the server, and any other mType does nothing.
            switch (mType) {
                case TYPE_BIND:
                    Intent intent = new Intent();
                    intent.putExtra("tip", mTip);
                    intent.putExtra("enclosureBean", mEnclosureBean);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case TYPE_ADD:
                    // request the service
                    addEnclosure();
                    break;
                case TYPE_EDIT:
                    // request the service
                    updateEnclosure();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * MapView needs the activity lifecycle forwarded to it; onCreate is forwarded in
     * initViews(Bundle) with the saved state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public int getLayoutId() {
        return R.layout.activity_tracker_enclosure_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The caller must supply the "enclosureBean" extra, because the lines below read its
        // fields directly. A missing "type" extra defaults to 0, which is TYPE_BIND.
        mEnclosureBean = (TcpDevicePointAreaBean) getIntent().getSerializableExtra("enclosureBean");
        mType = getIntent().getIntExtra("type", 0);
        mTip = new Tip();
        if (mEnclosureBean != null && !TextUtils.isEmpty(mEnclosureBean.posGisLat) && !TextUtils.isEmpty(mEnclosureBean.posGisLon)) {
            // Giving the tip a point here stops location fixes from overriding stored coordinates,
            // and btn_set passes this tip to the address screen.
            mTip.setPostion(new LatLonPoint(Double.parseDouble(mEnclosureBean.posGisLat), Double.parseDouble(mEnclosureBean.posGisLon)));
        }
        mMapView = (MapView) findViewById(R.id.map);
        // MapView.onCreate has to run before getMap, so that the map exists when the listeners are
        // attached.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //地图加载完成后设置限制,就是禁止一些操作
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                UiSettings mUiSettings = aMap.getUiSettings();
                mUiSettings.setZoomControlsEnabled(false);//设置地图默认的缩放按钮是否显示
                mUiSettings.setZoomGesturesEnabled(false);//设置地图是否可以手势缩放大小
                mUiSettings.setScrollGesturesEnabled(false);//设置地图是否可以手势滑动
            }
        });

        // Stored coordinates draw the marker and circle at once. Without them, the first location
        // fix draws only the circle.
        if (!TextUtils.isEmpty(mEnclosureBean.posGisLat) && !TextUtils.isEmpty(mEnclosureBean.posGisLon)) {
            mLatLng = new LatLng(Double.parseDouble(mEnclosureBean.posGisLat), Double.parseDouble(mEnclosureBean.posGisLon));
            setMarkAndCircle();
        } else {
            initLoacation();
        }
        etName.setText(mEnclosureBean.pointAreaName);
        //初始化范围
        recyclerRange.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerRange.setLayoutManager(gridLayoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(20);
        recyclerRange.addItemDecoration(spaceItemDecoration);
        // Preselection compares each parsed code with radius: a radius of 200 marks the third item
        // and shows "200米". A radius outside the list, such as 150, marks nothing, and tvRange
        // keeps its layout text.
        mRangeData.add(new LocationBean(false, "50", "50米"));
        mRangeData.add(new LocationBean(false, "100", "100米"));
        mRangeData.add(new LocationBean(false, "200", "200米"));
        mRangeData.add(new LocationBean(false, "250", "250米"));
        mRangeData.add(new LocationBean(false, "300", "300米"));
        mRangeData.add(new LocationBean(false, "500", "500米"));
        for (LocationBean locationBean : mRangeData) {
            if (Integer.parseInt(locationBean.code) == mEnclosureBean.radius) {
                locationBean.isChoose = true;
                tvRange.setText(locationBean.name);
            }
        }
        mAdapterRange = new RangeAdapter(this, mRangeData);
        recyclerRange.setAdapter(mAdapterRange);
        // A choice always stores the radius, but the circle is redrawn only if one is already
        // drawn. Before a center exists, the radius just waits in the bean until the first draw.
        mAdapterRange.setOnChooseListener(new RangeAdapter.OnChooseListener() {

            @Override
            public void OnChoose(int position) {
                LocationBean locationBean = mRangeData.get(position);
                tvRange.setText(locationBean.name);
                mEnclosureBean.radius = Integer.parseInt(locationBean.code);
                if (mCircle != null) {
                    mCircle.remove();
                    setCircle();
                }
            }
        });
        //初始化类型
        //0安全区域1危险警示区
        mTypeData.add(new LocationBean(false, "0", "标准安全区(进出该区域提示一次)"));
        mTypeData.add(new LocationBean(false, "1", "危险警示区(进入该区域持续提示)"));
        for (LocationBean locationBean : mTypeData) {
            if (Integer.parseInt(locationBean.code) == mEnclosureBean.pointAreaType) {
                locationBean.isChoose = true;
                tvType.setText(locationBean.name);
            }
        }
        mAdapterType = new TrackerTypeAdapter(this, mTypeData);
        recyclerType.setItemAnimator(new DefaultItemAnimator());
        recyclerType.setLayoutManager(new LinearLayoutManager(this));
        recyclerType.setAdapter(mAdapterType);
        mAdapterType.setOnChooseListener(new TrackerTypeAdapter.OnChooseListener() {

            @Override
            public void OnChoose(int position) {
                LocationBean locationBean = mTypeData.get(position);
                tvType.setText(locationBean.name);
                mEnclosureBean.pointAreaType = Integer.parseInt(locationBean.code);
                if (mMark != null) {
                    mMark.remove();
                }
                if (mCircle != null) {
                    mCircle.remove();
                }
                if (mLatLng != null) {
                    setMarkAndCircle();
                }
                Drawable drawableBottom;
                if (mIsEditType) {
                    llType.setVisibility(View.GONE);
                    drawableBottom = getResources().getDrawable(R.mipmap.ic_arrow_down);
                } else {
                    llType.setVisibility(View.VISIBLE);
                    drawableBottom = getResources().getDrawable(R.mipmap.ic_arrow_up);
                }
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableBottom, null);
                mIsEditType = !mIsEditType;
            }
        });
        //初始化时间
        mWeekData.add(new LocationBean(false, "1", "星期一"));
        mWeekData.add(new LocationBean(false, "2", "星期二"));
        mWeekData.add(new LocationBean(false, "3", "星期三"));
        mWeekData.add(new LocationBean(false, "4", "星期四"));
        mWeekData.add(new LocationBean(false, "5", "星期五"));
        mWeekData.add(new LocationBean(false, "6", "星期六"));
        mWeekData.add(new LocationBean(false, "7", "星期日"));
        TrackerUtil.setWeekDataChoose(mWeekData, mEnclosureBean.workHoursDay);

        String dateStr;
        // areaTimeType 0 is a weekly schedule shown as "start - end" plus the weekdays. Any other
        // value is a one-off range shown as "start 到 end".
        if(mEnclosureBean.areaTimeType==0){
            dateStr = mEnclosureBean.pointAreaStartTime + " - " + EnclosureTimeWeekFragment.getEndTimeStr(mEnclosureBean.pointAreaStartTime , mEnclosureBean.pointAreaEndTime) + "   " + EnclosureTimeSettingActivity.getWeekString(mWeekData);
        }else {
            dateStr = mEnclosureBean.areaStartDatetime + " 到 " + mEnclosureBean.areaEndDatetime;
        }
        Log.i(TAG, "initViews: " + EnclosureTimeSettingActivity.getWeekString(mWeekData));
        tvTime.setText(dateStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a back press, leave the bean and the map
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ENCLOSURE_TIME_SETTING:
                    // Every time field is taken from the result, and workHoursDay is rebuilt from
                    // the returned week list. The label is then rebuilt exactly as in
                    // initViews(Bundle).
                    mWeekData = (List<LocationBean>) data.getSerializableExtra("weekData");
                    mEnclosureBean.pointAreaStartTime = data.getStringExtra("startTime");
                    mEnclosureBean.pointAreaEndTime = data.getStringExtra("endTime");
                    mEnclosureBean.areaStartDatetime = data.getStringExtra("areaStartDatetime");
                    mEnclosureBean.areaEndDatetime = data.getStringExtra("areaEndDatetime");
                    mEnclosureBean.workHoursDay = TrackerUtil.getWeekString(mWeekData);
                    mEnclosureBean.areaTimeType = data.getIntExtra("areaTimeType", 0);
                    String dateStr;
                    if (mEnclosureBean.areaTimeType == 0) {
                        dateStr = mEnclosureBean.pointAreaStartTime + " - " + EnclosureTimeWeekFragment.getEndTimeStr(mEnclosureBean.pointAreaStartTime, mEnclosureBean.pointAreaEndTime) + "   " + EnclosureTimeSettingActivity.getWeekString(mWeekData);
                    } else {
                        dateStr = mEnclosureBean.areaStartDatetime + " 到 " + mEnclosureBean.areaEndDatetime;
                    }
                    tvTime.setText(dateStr);
                    break;
                case REQUEST_CODE_ENCLOSURE_ADDRESS_SETTING:
                    // A null tip leaves the marker, circle and address as they were, although mTip
                    // itself becomes null.
                    mTip = data.getParcelableExtra("tip");
                    if (mTip != null) {
                        if (mMark != null) {
                            mMark.remove();
                        }
                        if (mCircle != null) {
                            mCircle.remove();
                        }
                        // The returned tip must carry a point. Its position becomes the new
                        // center, and the address is taken from it through AMapUtil.getTipAddress.
                        double lat = mTip.getPoint().getLatitude();
                        double lon = mTip.getPoint().getLongitude();
                        mLatLng = new LatLng(lat, lon);
                        setMarkAndCircle();
                        mEnclosureBean.pointAreaAddress = AMapUtil.getTipAddress(mTip);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies mLatLng into the bean as strings, adds a blue or red marker by type, then draws the
     * circle. It never removes existing shapes, so callers remove mMark and mCircle first, or
     * copies pile up.
     */
    public void setMarkAndCircle() {
        mEnclosureBean.posGisLat = String.valueOf(mLatLng.latitude);
        mEnclosureBean.posGisLon = String.valueOf(mLatLng.longitude);
        int resId = mEnclosureBean.pointAreaType == 0 ? R.mipmap.ic_blue_point : R.mipmap.ic_red_point;
        MarkerOptions markerOption = new MarkerOptions()
                .position(mLatLng)
                .draggable(true)//设置Marker可拖动
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), resId)));
        mMark = aMap.addMarker(markerOption);
        setCircle();
    }

    /**
     * Stroke color follows the type while the fill is always the light blue, and the radius is the
     * bean's value in metres. The camera then moves to TrackerUtil.getMapZoom(radius), so a larger
     * fence is shown at that function's zoom. mLatLng must be set before this runs.
     */
    public void setCircle(){
        int strokeColor;
        if (mEnclosureBean.pointAreaType == 0) {//0安全区域
            strokeColor = getResources().getColor(R.color.all_blue);
        } else {//1危险警示区
            strokeColor = getResources().getColor(R.color.red_normal);
        }
        int radius = mEnclosureBean.radius;
        mCircle = aMap.addCircle(new CircleOptions().center(mLatLng)
                .radius(radius).fillColor(getResources().getColor(R.color.all_blue_20))
                .strokeColor(strokeColor));
        mCircle.setStrokeWidth(5);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatLng, TrackerUtil.getMapZoom(radius), 0, 0));
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * 逆向编码的监听器
     */
    public GeocodeSearch.OnGeocodeSearchListener mGeocodeSearch = new GeocodeSearch.OnGeocodeSearchListener() {

        /**
         * 逆向地理编码回调
         */
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // 无结果或附近没有POI时不处理
            if (result == null || result.getRegeocodeAddress() == null
                    || result.getRegeocodeAddress().getPois() == null
                    || result.getRegeocodeAddress().getPois().isEmpty()) {
                return;
            }

            // Only the first nearby POI is used. With no result or no POIs, the address stays
            // empty, and checkInput asks the user to pick one.
            PoiItem commonPoi = result.getRegeocodeAddress().getPois().get(0);

            Log.i(TAG, "onRegeocodeSearched-" + result.getRegeocodeAddress().getFormatAddress());
            Log.i(TAG, "onRegeocodeSearched-" + commonPoi.getTitle());
            Log.i(TAG, "onRegeocodeSearched-" + commonPoi.getSnippet());
            // The address is filled only while it is still empty, so an address set earlier is not
            // replaced by a late geocode reply.
            if (TextUtils.isEmpty(mEnclosureBean.pointAreaAddress)) {
                mEnclosureBean.pointAreaAddress = commonPoi.getSnippet();
            }
        }

        /**
         * 地理编码回调
         */
        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
        }
    };

    /**
     * The time and address cases open child screens seeded from the current bean and tip. Their
     * results come back through onActivityResult under the matching request code. The range and
     * type taps only expand or collapse their panels.
     */
    @OnClick({2131755722, 2131755753, 2131755757, 2131755709, 2131755760, 2131755743})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                Intent intent = new Intent(this, EnclosureTimeSettingActivity2.class);
                intent.putExtra("weekData", (Serializable) mWeekData);
                intent.putExtra("startTime", mEnclosureBean.pointAreaStartTime);
                intent.putExtra("endTime", mEnclosureBean.pointAreaEndTime);
                intent.putExtra("areaStartDatetime", mEnclosureBean.areaStartDatetime);
                intent.putExtra("areaEndDatetime", mEnclosureBean.areaEndDatetime);
                intent.putExtra("areaTimeType", mEnclosureBean.areaTimeType);
                startActivityForResult(intent, REQUEST_CODE_ENCLOSURE_TIME_SETTING);
                break;
            case R.id.btn_set:
                Intent intent2 = new Intent(this, EnclosureAddressSettingActivity.class);
                intent2.putExtra("tip", mTip);
                startActivityForResult(intent2, REQUEST_CODE_ENCLOSURE_ADDRESS_SETTING);
                break;
            case R.id.tv_range:
                Drawable drawableBottom1;
                if (mIsEditRange) {
                    llRanges.setVisibility(View.GONE);
                    drawableBottom1 = getResources().getDrawable(R.mipmap.ic_arrow_down);
                } else {
                    llRanges.setVisibility(View.VISIBLE);
                    drawableBottom1 = getResources().getDrawable(R.mipmap.ic_arrow_up);
                }
                tvRange.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableBottom1, null);
                mIsEditRange = !mIsEditRange;
                break;
            case R.id.tv_type:
                Drawable drawableBottom;
                if (mIsEditType) {
                    llType.setVisibility(View.GONE);
                    drawableBottom = getResources().getDrawable(R.mipmap.ic_arrow_down);
                } else {
                    llType.setVisibility(View.VISIBLE);
                    drawableBottom = getResources().getDrawable(R.mipmap.ic_arrow_up);
                }
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableBottom, null);
                mIsEditType = !mIsEditType;
                break;
            default:
                break;
        }
    }

    /**
     * Without a network connection it shows a dialog and returns before the loading dialog
     * appears. Otherwise it sends the user id, the serial from TrackerUtil.getSn and the whole
     * bean.
     */
    private void addEnclosure() {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", "" + CommandConstant.user.getUserId());
        map.put("mac", TrackerUtil.getSn());
        map.put("TcpDevicePointArea", mEnclosureBean);

        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        // The request runs on the io scheduler, and the callbacks run on the main thread, which is
        // where they touch views.
        addSubscribe(RetrofitManager.getInstance().createService().insertDevicePointArea(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        shapeLoadingDialog.dismiss();
                        // Only the code "000000" counts as success. It posts
                        // EventBusEnclosureRefresh so subscribers can reload their fence lists,
                        // then closes the screen. Any other code shows the server's message and
                        // keeps the screen open.
                        if (bean.getRetCode().equals("000000")) {
                            Toast.makeText(EnclosureSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventBusEnclosureRefresh());
                            finish();
                        } else {
                            shapeLoadingDialog.dismiss();
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg() + "", "知道了", EnclosureSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {
                    }
                }));
    }

    /**
     * Same request and callbacks as addEnclosure, except that it calls updateDevicePointArea and
     * the error dialog's button reads "确定".
     */
    private void updateEnclosure() {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", "" + CommandConstant.user.getUserId());
        map.put("mac", TrackerUtil.getSn());
        map.put("TcpDevicePointArea", mEnclosureBean);

        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService().updateDevicePointArea(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        shapeLoadingDialog.dismiss();
                        if (bean.getRetCode().equals("000000")) {
                            Toast.makeText(EnclosureSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventBusEnclosureRefresh());
                            finish();
                        } else {
                            shapeLoadingDialog.dismiss();
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg() + "", "确定", EnclosureSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        shapeLoadingDialog.dismiss();

                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();

                    }

                    @Override
                    public void onLaunch() {
                    }
                }));
    }

    /**
     * 校验自定义时间设定
     * @return
     */
    public boolean checkEnclosureCustomTime() {
        if (mEnclosureBean.areaTimeType == 1) {
            long startStart = strToDateLong(mEnclosureBean.areaStartDatetime).getTime();
            long endTime = strToDateLong(mEnclosureBean.areaEndDatetime).getTime();
            long currentTime = System.currentTimeMillis();
            Log.i(TAG, "checkEnclosureCustomTime:startStart "  + startStart);
            Log.i(TAG, "checkEnclosureCustomTime:endTime "  + endTime);
            Log.i(TAG, "checkEnclosureCustomTime:currentTime "  + currentTime);
            if(endTime<currentTime){
                toast("围栏结束时间不能小于当前时间");
                return false;
            }
        }
        return true;
    }

    /**
     * 将字符串转为日期
     */
    public static Date strToDateLong(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

}
