/*
 * Lets the user pick the address of a geofence on a map and returns it to the caller as a Tip
 * under the "tip" extra. A Tip passed in the launching intent centres the map on that point;
 * without a usable one, the map shows the device's own location instead. Typing in the search box
 * fills a suggestion list, and choosing an entry recentres the map on it; dragging the map instead
 * reverse-geocodes the new centre and builds a Tip from the first nearby POI. mTip holds the
 * current choice across these paths. The flags mIsHasTip and mIsChoosePoi tell the camera-finish
 * callback when a move was made by code, so that it skips the reverse lookup.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.tracker.adapter.EnclosureMapAddressAdapter;
import com.zalvafen.smarthome.utils.AMapUtil;
import com.zalvafen.smarthome.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class EnclosureAddressSettingActivity extends BaseActivity implements Inputtips.InputtipsListener, AMap.OnCameraChangeListener {
    private final String TAG = EnclosureAddressSettingActivity.class.getSimpleName();
    @BindView(R.id.et_address)
    ClearEditText etAddress;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    //定位小蓝点
    private MyLocationStyle myLocationStyle;
    private AMap aMap;
    //数据源
    private List<Tip> mDatas = new ArrayList<>();
    private EnclosureMapAddressAdapter mAdapter;
    //坐标反地理编码类
    public GeocodeSearch geocoderSearch;
    //反地理查询搜索结果
    public RegeocodeResult mRegeocodeResult;
    //城市
    private String mCurrentCityName;
    /**
     * The current choice and the value returned by the confirm button; it is replaced by a picked
     * suggestion or by a reverse-geocode result.
     */
    private Tip mTip;
    /**
     * Set when a suggestion is picked so the camera move it causes does not trigger a reverse
     * lookup that would overwrite the chosen Tip; it is cleared again in onCameraChangeFinish.
     */
    private boolean mIsChoosePoi = false;
    /**
     * True only until the first camera move finishes after opening on an incoming Tip, so that
     * first move keeps the incoming Tip.
     */
    private boolean mIsHasTip = false;
    //中心点经纬度
    private LatLng mLatlng;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // tvName, rlBottom, etAddress and recyclerview are used below, so the ButterKnife binding
        // in initViews() must already have run.
        super.initViews(savedInstanceState);
        setNavLeftBackAndTitle("围栏地址设置");
        mTip = getIntent().getParcelableExtra("tip");
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        // A point with zero or negative latitude or longitude counts as missing, and the activity
        // falls back to showing the device location.
        if (mTip != null && mTip.getPoint() != null && mTip.getPoint().getLatitude() > 0 && mTip.getPoint().getLongitude() > 0) {
            mIsHasTip = true;
            if (!TextUtils.isEmpty(mTip.getName()) && !TextUtils.isEmpty(mTip.getAddress())) {
                Log.i(TAG, "initViews:mTip " + mTip.getName() + " - " + mTip.getAddress());
                tvName.setText(mTip.getName());
                tvAddress.setText(AMapUtil.getTipAddress(mTip));
                rlBottom.setVisibility(View.VISIBLE);
            } else {
                Log.i(TAG, "initViews:getMarkAddress ");
                // An incoming point without a name or address gets one from a reverse lookup,
                // which replaces mTip when it returns.
                getMarkAddress(new LatLng(mTip.getPoint().getLatitude(), mTip.getPoint().getLongitude()));
            }
            Log.i(TAG, "mTip-" + mTip.toString());
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mTip.getPoint().getLatitude(), mTip.getPoint().getLongitude()), 16, 0, 0));
            aMap.moveCamera(cu);
        } else {
            initLoacation();
        }

        // The adapter shares mDatas, so onGetInputtips refills this same list and then notifies
        // the adapter.
        mAdapter = new EnclosureMapAddressAdapter(this, mDatas);
        mAdapter.setOnChooseListener(new EnclosureMapAddressAdapter.OnChooseListener() {

            @Override
            public void OnChoose(int position) {
                //点击item后收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etAddress, 2);
                imm.hideSoftInputFromWindow(etAddress.getWindowToken(), 0);


                Tip tip = mDatas.get(position);
                // Suggestions without coordinates are ignored, because the map cannot be centred
                // on them.
                if (tip.getPoint() == null) {
                    return;
                }
                mTip = tip;
                LatLng latLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                mIsChoosePoi = true;// 选中POI
                Log.i(TAG, "mTip-" + mTip.toString());
                rlBottom.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
                tvName.setText(tip.getName());
                tvAddress.setText(AMapUtil.getTipAddress(tip));
                //更新地图中心点
                CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0));
                aMap.moveCamera(cu);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(mAdapter);
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a new asynchronous suggestion query; an empty box only
                // hides the list.
                search();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Registered after the camera has been placed, so the moves made above do not reach
        // onCameraChangeFinish through this listener.
        aMap.setOnCameraChangeListener(this);
        etAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; other actions return false and
                // get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etAddress.getText().toString())) {
                        toast("请输入查询地址");
                    }
                    search();
                    handled = true;
                }
                return handled;
            }
        });
    }

    public void search() {
        String key = etAddress.getText().toString();
        if (TextUtils.isEmpty(key)) {
            recyclerview.setVisibility(View.GONE);
        } else {
            // The empty second argument leaves the city for the suggestion query unrestricted;
            // results come back through onGetInputtips.
            InputtipsQuery inputquery = new InputtipsQuery(key, "");
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @OnClick({R.id.et_address, R.id.btn_set})
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the search box hides the address panel and shows the suggestion list again.
            case R.id.et_address:
                rlBottom.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_set:
                // Confirming needs a Tip with a non-empty address, so a picked suggestion whose
                // address is empty is rejected as well.
                if (mTip == null || TextUtils.isEmpty(mTip.getAddress())) {
                    ToastUtil.ShowToast_long(this, "未获取到定位地址，请重新调整");
                    return;
                }
                //选中地址后，将选择的tip传递回去
                Intent intent = new Intent();
                // The caller reads the chosen Tip back from the "tip" extra, with the result code
                // RESULT_OK.
                intent.putExtra("tip", mTip);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_enclosure_address_setting;
    }

    /**
     * The map view does not follow the activity lifecycle by itself, so each callback below is
     * forwarded to it.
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
    public void onGetInputtips(List<Tip> tipList, int i) {
        // The list is replaced only when the status is 1000 and there is at least one tip; any
        // other status, a null list or an empty list hides the list and shows a message.
        if (i == 1000 && tipList != null && tipList.size() > 0) {
            mDatas.clear();
            mDatas.addAll(tipList);
            mAdapter.notifyDataSetChanged();
            recyclerview.setVisibility(View.VISIBLE);
            for (Tip tip : tipList) {
                Log.i(TAG, "onGetInputtips-" + tip.toString() + " - typeCode -" + tip.getTypeCode());
            }
        } else {
            toast("抱歉，未找到结果，换个词试试");
            recyclerview.setVisibility(View.GONE);
        }
    }

    /**
     * The address panel is hidden while the map moves, and shown again when the move finishes.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        rlBottom.setVisibility(View.GONE);
    }

    /**
     * There are three cases: the first move after opening on an incoming Tip keeps that Tip, a
     * move caused by picking a suggestion keeps the suggestion, and any other move, such as a
     * drag, reverse-geocodes the new centre.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng latlng = cameraPosition.target;
        Log.i(TAG, "mIsChoosePoi-" + mIsChoosePoi);
        Log.i(TAG, "mIsHasTip: " + mIsHasTip);
        if (mIsHasTip) {
            mIsHasTip = false;
            // Stored so the reverse-geocode result can set the Tip's position to this map centre
            // rather than to the POI's own point.
            mLatlng = latlng;
            rlBottom.setVisibility(View.VISIBLE);
        } else if (!mIsChoosePoi) {
            //不是选中 poi 点
            mLatlng = latlng;
            getMarkAddress(latlng);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
            mIsChoosePoi = false;
        }
    }

    /**
     * Shows the device position once, without following it, with the accuracy circle made
     * transparent.
     */
    private void initLoacation() {
        //自定义定位小蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeWidth(1);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.radiusFillColor(this.getResources().getColor(R.color.transparent));
        myLocationStyle.strokeColor(this.getResources().getColor(R.color.transparent));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                Log.i(TAG, "onMyLocationChange-1" + location.toString());
                Log.i(TAG, "location.getProvider()-" + location.getProvider());
                mCurrentCityName = location.getProvider();

            }
        });
    }

    /**
     * 获取经纬度地址
     *
     * @param latLng
     */
    public void getMarkAddress(LatLng latLng) {
        // Each call creates a new GeocodeSearch, and the shared mGeocodeSearch listener receives
        // the asynchronous reply.
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);

        geocoderSearch = new GeocodeSearch(EnclosureAddressSettingActivity.this);
        geocoderSearch.setOnGeocodeSearchListener(mGeocodeSearch);//计算当前地址的名称
        // Looks for POIs within a radius of 200 around the point, using the AMap coordinate
        // system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    public GeocodeSearch.OnGeocodeSearchListener mGeocodeSearch = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            mRegeocodeResult = regeocodeResult;
            // On failure or an empty POI list the previous mTip and panel text are left unchanged,
            // but mRegeocodeResult is still overwritten.
            if (i != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null
                    || regeocodeResult.getRegeocodeAddress().getPois() == null
                    || regeocodeResult.getRegeocodeAddress().getPois().isEmpty()) {
                return;
            }
            // Only the first POI is used; its title becomes the name and its snippet becomes the
            // address.
            PoiItem data = regeocodeResult.getRegeocodeAddress().getPois().get(0);
            mTip = new Tip();
            mTip.setAddress(data.getSnippet());
            mTip.setName(data.getTitle());
            mTip.setPostion(data.getLatLonPoint());
            // The POI's point is only a fallback: when a map centre has been recorded, the Tip
            // points at that centre, so the saved position is where the user placed the map.
            if (mLatlng != null) {
                mTip.setPostion(new LatLonPoint(mLatlng.latitude, mLatlng.longitude));
            }
            Log.i(TAG, "onRegeocodeSearched-" + data.getTitle());
            Log.i(TAG, "onRegeocodeSearched-" + data.getSnippet());
            rlBottom.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            tvName.setText(data.getTitle());
            tvAddress.setText(data.getSnippet());

        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        }
    };

    //地图上的标记
    public void setMark(LatLng latLng) {
    }
}
