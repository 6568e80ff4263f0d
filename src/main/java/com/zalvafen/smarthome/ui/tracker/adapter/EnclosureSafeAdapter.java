/*
 * Lists a tracker's area entries. Each row draws a small AMap with a circle of the area's radius
 * and a marker at its centre, plus the name, the radius text, the address, an on/off switch image
 * and an out-of-time badge. Row taps, map taps, delete taps and switch toggles all go to one
 * onClickListener as a type code with the row position. Each MapView is created in its holder with
 * the Bundle given to the constructor, then collected in mMapList, so the host screen must relay
 * its pause, save and destroy events through setMapViewLifeCycle.
 */
package com.zalvafen.smarthome.ui.tracker.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.tracker.bean.TcpDevicePointAreaBean;
import com.zalvafen.smarthome.utils.TrackerUtil;

import java.util.ArrayList;
import java.util.List;

public class EnclosureSafeAdapter extends RecyclerView.Adapter<EnclosureSafeAdapter.ViewHolder> {

    private Context context;
    private List<TcpDevicePointAreaBean> mData;
    /**
     * Every MapView passed through onBindViewHolder is added here so the lifecycle calls below
     * reach it; each view is listed once, however often it is bound.
     */
    private List<MapView> mMapList = new ArrayList<>();
    /**
     * Kept so that every newly built holder can pass it to MapView.onCreate.
     */
    private Bundle mSavedInstanceState;
    /**
     * When true, rows show the delete text in place of the switch image. Changing it affects only
     * rows bound afterwards, so visible rows need a refresh or a setData call.
     */
    private boolean mIsEditMode = false;
    private onClickListener onClickListener;
    public void setOnClickListener(EnclosureSafeAdapter.onClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * Receives a type code and the row position: 1 when the switch is turned on, 2 when it is
     * turned off, 3 for a tap on the row or its map, 4 for delete.
     */
    public interface onClickListener{
        void onClick(int type, int position);
    }

    public interface OnChooseListener{
        void OnChoose(int position);
    }

    public boolean ismIsEditMode() {
        return mIsEditMode;
    }

    public void setmIsEditMode(boolean mIsEditMode) {
        this.mIsEditMode = mIsEditMode;
    }

    public EnclosureSafeAdapter(Context context, Bundle savedInstanceState, List<TcpDevicePointAreaBean> Data){
        this.context = context;
        this.mData = Data;
        this.mSavedInstanceState = savedInstanceState;
    }

    /**
     * Relays a host lifecycle event to every collected MapView: type 1 pauses, type 2 saves into
     * the given Bundle, type 3 destroys, and any other value does nothing. Type 3 leaves the views
     * in mMapList.
     */
    public void setMapViewLifeCycle(int type, final Bundle savedInstanceState) {
        for (MapView mapView : mMapList) {
            if (mapView == null) continue;
            switch (type) {
                // on Pause
                case 1:
                    mapView.onPause();
                    break;
                // on Save
                case 2:
                    mapView.onSaveInstanceState(savedInstanceState);
                    break;
                // on Destroy
                case 3:
                    mapView.onDestroy();
                default:
                    break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enclosure_safe, parent, false);
        // onCreate runs once per holder in its constructor, so a recycled holder reuses an already
        // created map.
        ViewHolder holder = new ViewHolder(view, mSavedInstanceState);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TcpDevicePointAreaBean data = mData.get(position);

        // —地图绑定设置
        holder.map.setVisibility(View.VISIBLE);
        if (!mMapList.contains(holder.map)) {
            mMapList.add(holder.map);
        }
        final AMap aMap = holder.map.getMap();
        // 地图加载完成后关闭交互
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                UiSettings mapSettings = aMap.getUiSettings();
                mapSettings.setZoomControlsEnabled(false); // 设置缩放功能按钮不可见
                mapSettings.setZoomGesturesEnabled(false); // 禁止手势缩放地图
                mapSettings.setScrollGesturesEnabled(false); // 禁止拖动地图
            }
        });

        // The circle drawn by this view's previous bind is kept as a view tag under R.id.circle.
        // Removing it first stops circles from earlier rows piling up on a reused map.
        Circle circle = (Circle) holder.map.getTag(R.id.circle);
        if (circle != null) {
            circle.remove();
        }

        int color = 0;
        int icon = 0;

        // 根据不同数据不同标识
        if (data.pointAreaType == 0){
            color = context.getResources().getColor(R.color.all_blue);
            icon = R.mipmap.ic_blue_point;
        }else {
            color = context.getResources().getColor(R.color.red_normal);
            icon = R.mipmap.ic_red_point;
        }

        // Coordinates arrive as strings, so a non-numeric value makes Double.parseDouble throw and
        // the bind stops here.
        LatLng latLng = new LatLng(Double.parseDouble(data.posGisLat),Double.parseDouble(data.posGisLon));
        circle = aMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(data.radius)
                .fillColor(context.getResources().getColor(R.color.all_blue_20))
                .strokeColor(color));
        circle.setStrokeWidth(5);

        // 在地图上添加marker
        if (holder.marker != null) {
            holder.marker.remove();
        }
        holder.marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),icon))));

        //移动地图到相应的位置视角
        float tempZoom = TrackerUtil.getMapZoom(data.radius);
        CameraPosition temp = new CameraPosition(latLng, tempZoom, 0, 0);
        CameraUpdate update = CameraUpdateFactory.
                newCameraPosition(temp);
        aMap.moveCamera(update);

        // 设置地图的监听点击地图
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map reports the same type 3 as a tap on the row.
                onClickListener.onClick(3, position);
            }
        });
        // Stored after drawing so that the next bind of this view can find the circle and remove
        // it.
        holder.map.setTag(R.id.circle, circle);

        holder.tvName.setText(data.pointAreaName);
        // The radius is inserted into the fixed text, so a radius of 500 shows "方圆500米".
        holder.tvRange.setText("方圆"+data.radius+"米");
        holder.tvAddress.setText(data.pointAreaAddress);

        if (ismIsEditMode()){
            holder.imageSlide.setVisibility(View.GONE);
            holder.textDel.setVisibility(View.VISIBLE);
        }else {
            holder.imageSlide.setVisibility(View.VISIBLE);
            holder.textDel.setVisibility(View.GONE);
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(3, position);
            }
        });

        holder.textDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(4, position);
            }
        });

        // Only isUse 1 shows the open image, and any other value shows closed.
        if (data.isUse == 1){
            holder.imageSlide.setImageResource(R.mipmap.ic_slide_open);
        }else {
            holder.imageSlide.setImageResource(R.mipmap.ic_slide_close);
        }

        // Only isOutTime 1 shows the badge.
        if (data.isOutTime == 1){
            holder.imageOutTime.setVisibility(View.VISIBLE);
        }else {
            holder.imageOutTime.setVisibility(View.GONE);
        }

        // Flips isUse on the shared bean first, then reports the type and swaps the image without
        // rebinding. For example, isUse 1 becomes 0, the listener gets (2, position), and
        // ic_slide_close is shown.
        holder.imageSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.isUse == 1){
                    data.isUse = 0;
                    onClickListener.onClick(2, position);
                    holder.imageSlide.setImageResource(R.mipmap.ic_slide_close);
                }else {
                    data.isUse = 1;
                    onClickListener.onClick(1, position);
                    holder.imageSlide.setImageResource(R.mipmap.ic_slide_open);
                }
            }
        });
    }

    /**
     * Makes an already shown row view match mIsEditMode without rebinding it. A null view is
     * ignored.
     */
    public void setData(TcpDevicePointAreaBean mData, View view) {
        if (view != null){
            TextView text_del = (TextView) view.findViewById(R.id.text_del);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_slide);
            if (mIsEditMode){
                text_del.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }else {
                text_del.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets a shown row's switch image from isUse without touching its bean: 1 shows open, anything
     * else shows closed. A null view is ignored.
     */
    public void setOpenImg(int isUse, View view) {
        if (view != null){
            ImageView imageView = (ImageView) view.findViewById(R.id.image_slide);
            if (isUse == 1){
                imageView.setImageResource(R.mipmap.ic_slide_open);
            }else {
                imageView.setImageResource(R.mipmap.ic_slide_close);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.map)
        MapView map;
        @BindView(R.id.image_map)
        ImageView imageMap;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_range)
        TextView tvRange;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.image_slide)
        ImageView imageSlide;
        @BindView(R.id.image_overdue)
        ImageView imageOutTime;
        @BindView(R.id.text_edit)
        TextView textEdit;
        @BindView(R.id.text_del)
        TextView textDel;
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.rl_map)
        RelativeLayout rlMap;
        Marker marker;

        /**
         * Called right after the views are bound, because the map needs onCreate before getMap is
         * used in onBindViewHolder.
         */
        ViewHolder(View itemView, Bundle savedInstanceState) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            map.onCreate(savedInstanceState);// 创建 MapView
        }
    }
}
