/*
 * Sets up a default home geofence for a tracker and binds the device with it. initViews(Bundle)
 * fills the fence bean with defaults and then starts a single location fix; the map must exist
 * before initLoacation runs, because the location callback draws on it. When the fix arrives, it
 * supplies any missing coordinates, draws the circle and starts a reverse-geocode whose callback
 * fills the address. The "set" button sends the bean to EnclosureSettingActivity, and the bean
 * returned under request code 102 replaces it and is redrawn. The "next" button is blocked until
 * an address exists, then posts the bind request carrying the bean.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.DevicesListBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkgateway.ui.DeviceInfoActivity;
import com.zalvafen.smarthome.ui.tracker.bean.TcpDevicePointAreaBean;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 电子围栏默认设置
 */
public class EnclosureDefaultActivity extends BaseActivity {
    private AMap aMap;
    MapView mMapView;
    private String TAG = EnclosureDefaultActivity.class.getSimpleName();
    public GeocodeSearch geocoderSearch;

    /**
     * Holds the last reverse-geocode result that passed the guard in onRegeocodeSearched.
     */
    public RegeocodeResult mRegeocodeResult;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_range)
    TextView tvRange;
    private Marker mMark;
    /**
     * Centre of the fence, shared by initCircle, setCircle and the marker; it stays null until a
     * location fix or a returned bean sets it.
     */
    private LatLng mLatLng;
    private Tip mTip;
    /**
     * Created eagerly so the location and geocode callbacks can write into it; onActivityResult
     * replaces the whole object.
     */
    private TcpDevicePointAreaBean mEnclosureBean = new TcpDevicePointAreaBean();
    /**
     * References only the most recent circle; setCircle adds a new one each time it runs.
     */
    private Circle mCircle;
    private MyLocationStyle myLocationStyle;

    private void initLoacation() {
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));//设置圆形的填充颜色
        myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.myLocationType(1);//只定位一次。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location location) {
                Log.i(TAG, "onMyLocationChange-" + location.toString());
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Coordinates are filled only while either one is empty, so a fix never overwrites
                // coordinates already in the bean.
                if (TextUtils.isEmpty(mEnclosureBean.posGisLon) || TextUtils.isEmpty(mEnclosureBean.posGisLat)) {
                    mEnclosureBean.posGisLat = String.valueOf(mLatLng.latitude);
                    mEnclosureBean.posGisLon = String.valueOf(mLatLng.longitude);
                }
                initCircle();
                // 经纬度查询
                LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                // A new GeocodeSearch is made on every fix and shares the one listener
                // mGeocodeSearch.
                geocoderSearch = new GeocodeSearch(EnclosureDefaultActivity.this);
                geocoderSearch.setOnGeocodeSearchListener(mGeocodeSearch);
                // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0f, GeocodeSearch.AMAP);
                //异步请求根据经纬度搜索地址信息
                geocoderSearch.getFromLocationAsyn(query);
            }
        });
        // Sets only the starting zoom; the camera is moved again once a fix arrives.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//地图默认等级大小
    }

    public void initCircle() {
        // This zoom-16 move is overridden right away, because setCircle moves the camera again
        // with a zoom taken from the radius.
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatLng, 16, 0, 0));
        aMap.moveCamera(mCameraUpdate);//地图默认等级大小
        setCircle();
    }

    /**
     * 经纬度查询回调监听
     */
    public GeocodeSearch.OnGeocodeSearchListener mGeocodeSearch = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // Any rCode other than 1000, or a missing result or address, leaves the bean's address
            // untouched, which keeps bindDevices blocked.
            if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
                return;
            }
            mRegeocodeResult = result;
            // Only the first address is kept, so later results don't overwrite an address already
            // set by geocoding or by the settings screen.
            if (TextUtils.isEmpty(mEnclosureBean.pointAreaAddress)) {
                mEnclosureBean.pointAreaAddress = mRegeocodeResult.getRegeocodeAddress().getFormatAddress();
            }
            Log.i(TAG, "onRegeocodeSearched-" + result.getRegeocodeAddress().getFormatAddress());
            Log.i(TAG, "onRegeocodeSearched-" + result.getRegeocodeAddress().getBuilding());
            List<PoiItem> poiItemList = result.getRegeocodeAddress().getPois();

            // Guards get(0) against a null or empty POI list.
            if (poiItemList != null && !poiItemList.isEmpty()) {
                Log.i(TAG, "onRegeocodeSearched-" + poiItemList.get(0).getTitle());
            }
        }

        /**
         * 地理编码查询回调
         */
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

        }
    };

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setNavLeftBackAndTitle("默认电子围栏设置");
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_enclosure_default;
    }

    /**
     * Defaults are written before initLoacation so the location callback finds a filled bean; for
     * example, the radius is 300, shown as "300米". workHoursDay lists all seven days.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mEnclosureBean.pointAreaName = "家";
        mEnclosureBean.radius = 300;
        mEnclosureBean.pointAreaType = 0;
        mEnclosureBean.pointAreaStartTime = "07:00";
        mEnclosureBean.pointAreaEndTime = "23:00";
        mEnclosureBean.workHoursDay = "1,2,3,4,5,6,7";

        tvName.setText(mEnclosureBean.pointAreaName);
        tvRange.setText(mEnclosureBean.radius + "米");
        mMapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        initLoacation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed return from the settings screen, request 102 as sent in onClick, is
        // handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            mTip = data.getParcelableExtra("tip");
            // The returned bean replaces the current one, keyed by the same "enclosureBean" extra
            // that onClick sends.
            mEnclosureBean = (TcpDevicePointAreaBean) data.getSerializableExtra("enclosureBean");
            if (mEnclosureBean != null) {
                tvName.setText(mEnclosureBean.pointAreaName);
                tvRange.setText(mEnclosureBean.radius + "米");
                if (mMark != null) {
                    mMark.remove();
                }
                if (mCircle != null) {
                    mCircle.remove();
                }
                // Clears every overlay, including older circles that mCircle no longer references.
                aMap.clear();
                // The returned bean must carry numeric latitude and longitude strings, or
                // parseDouble throws NumberFormatException.
                double lat = Double.parseDouble(mEnclosureBean.posGisLat);
                double lon = Double.parseDouble(mEnclosureBean.posGisLon);
                mLatLng = new LatLng(lat, lon);
                MarkerOptions OverlayOptions = new MarkerOptions().position(mLatLng)
                        .draggable(true).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location_big)));
                //在地图上添加Marker，并显示
                mMark = (Marker) aMap.addMarker(OverlayOptions);
                setCircle();
            }
        }
    }

    /**
     * Draws the fence and fits the camera to it. With the default radius of 300, it adds a 300 m
     * circle at mLatLng and zooms to TrackerUtil.getMapZoom(300). mLatLng must already be set.
     */
    public void setCircle() {
        int rangeRadius = mEnclosureBean.radius;
        mCircle = aMap.addCircle(new CircleOptions().center(mLatLng)
                .radius(rangeRadius).fillColor(getResources().getColor(R.color.all_blue_20))
                .strokeColor(getResources().getColor(R.color.all_blue)));
        mCircle.setStrokeWidth(5);
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatLng, TrackerUtil.getMapZoom(rangeRadius), 0, 0));
        aMap.moveCamera(mCameraUpdate);
    }

    @OnClick({R.id.btn_set, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_set:
                Intent intent = new Intent(this, EnclosureSettingActivity.class);
                // The bean goes out as a Serializable so that EnclosureSettingActivity can hand it
                // back under the same key.
                intent.putExtra("enclosureBean", (Serializable) mEnclosureBean);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 102);
                break;
            case R.id.btn_next:
                bindDevices();
                break;
        }
    }

    // 绑定设备
    private void bindDevices() {
        // The address comes only from reverse geocoding or from a returned bean, so binding waits
        // for one of those.
        if (TextUtils.isEmpty(mEnclosureBean.pointAreaAddress)) {
            toast("正在获取定位数据请稍候");
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("userId", "" + CommandConstant.user.getUserId());
        paramsMap.put("mac", TrackerUtil.getSn());
        paramsMap.put("mainLinkName", TrackerUtil.getMainLinkName());
        paramsMap.put("mainLinkPhone", TrackerUtil.getMainLinkPhone());
        paramsMap.put("name", TrackerUtil.getPetName());
        paramsMap.put("headPort", TrackerUtil.getHeadPort());
        // The bean object itself goes into the parameter map, so its current fields become the
        // fence sent with the bind request.
        paramsMap.put("pointArea", mEnclosureBean);
        paramsMap.put("deviceScene", TrackerUtil.getScene());
        paramsMap.put("supplyCode", "TCP");
        paramsMap.put("deviceType", "1008");
        BaseParams params = new BaseParams();
        params.setParam(paramsMap);
        // The request runs on the io scheduler and its callbacks run on the main thread;
        // addSubscribe registers the subscription with the base activity.
        addSubscribe(RetrofitManager.getInstance().createService().bindDevices(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MHttpCallback<TaskCompletedBean>(this) {
            @Override
            public void onSuccess(TaskCompletedBean result) {
                shapeLoadingDialog.dismiss();
                // Only a return code equal to this exact string counts as a completed bind; any
                // other code shows the server message in a dialog.
                if (result.getRetCode().equals("000000")) {
                    // Opens DeviceInfoActivity with a bean that has an empty mac, a fixed name and
                    // supply code TCP, then closes this screen.
                    DevicesListBean.DataBean deviceBean = new DevicesListBean.DataBean();
                    deviceBean.setMac("");
                    deviceBean.setName("守护宝");
                    deviceBean.setSupplyCode("TCP");
                    DeviceInfoActivity.toThisPage(EnclosureDefaultActivity.this, deviceBean);
                    if (result.getData() != null) {
                        // Stores the returned activity data in the shared CommandConstant.task
                        // field for other screens to read.
                        CommandConstant.task = result.getData().getActivity();
                    }
                    finish();
                } else {
                    shapeLoadingDialog.dismiss();
                    DialogUtil.showSingleConfirmDialog("" + result.getRetMsg(), "确定", EnclosureDefaultActivity.this, null);
                }
            }

            @Override
            public void onLaunch() {

            }

            @Override
            public void onFailure(String msg) {
                // Every outcome path dismisses the loading dialog, so it closes whichever callback
                // runs.
                shapeLoadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                shapeLoadingDialog.dismiss();
            }
        }));
    }

}
