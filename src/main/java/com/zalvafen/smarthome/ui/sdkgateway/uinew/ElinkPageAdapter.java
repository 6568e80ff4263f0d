/*
 * Supplies list rows on NewGatewayPageElinkPage from DevListBean records. getView inflates the row
 * layout only when no recycled view is given, and caches its child views in a ViewTag stored as
 * the view's tag. It then binds the record's texts and sets visibility and icon from the page's
 * getType() value and the row position.
 */
package com.zalvafen.smarthome.ui.sdkgateway.uinew;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;

import java.util.List;

public class ElinkPageAdapter extends BaseAdapter {
    /**
     * getCount and getView read this list directly, so a null list throws on the first call.
     */
    private List<ElinkInfoBean.DataBean.DevListBean> dataList;
    private NewGatewayPageElinkPage mContext;

    public ElinkPageAdapter(List<ElinkInfoBean.DataBean.DevListBean> dataList, NewGatewayPageElinkPage context) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ElinkInfoBean.DataBean.DevListBean devListBean = dataList.get(i);
        // A fresh ViewTag is built on each call, but it is kept only when a row is inflated. A
        // recycled row swaps it for the tag saved earlier.
        ViewTag viewTag = new ViewTag();
        if (view == null) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.new_gateway_page_listitem1, null);
            viewTag.deviceName = (TextView) view.findViewById(R.id.deviceName);
            viewTag.wifName = (TextView) view.findViewById(R.id.wifName);
            viewTag.lineView = view.findViewById(R.id.lineView);
            viewTag.view3 = view.findViewById(R.id.view3);
            viewTag.rightIcon = (ImageView) view.findViewById(R.id.rightIcon);
            view.setTag(viewTag);
        } else {
            viewTag = (ViewTag) view.getTag();
        }

        viewTag.deviceName.setText(TextUtils.isEmpty(devListBean.getVendorDes()) ? "--" : devListBean.getVendorDes());
        viewTag.wifName.setText(TextUtils.isEmpty(devListBean.getWifiName()) ? "--" : devListBean.getWifiName());
        // When getType() equals "1", lineView is shown and new_gateway_pic_ok is used. Any other
        // value, including null, hides the line and uses the other drawable.
        viewTag.lineView.setVisibility(TextUtils.equals("1", mContext.getType()) ? View.VISIBLE : View.GONE);
        // view3 is hidden only on the last row. With three records, row 2 hides it and rows 0 and
        // 1 show it.
        viewTag.view3.setVisibility(i == dataList.size() - 1 ? View.GONE : View.VISIBLE);
        viewTag.rightIcon.setImageResource(TextUtils.equals("1", mContext.getType()) ? R.drawable.new_gateway_pic_ok :
                R.drawable.new_gatewa_pic_jt);
        return view;
    }

    class ViewTag {
        private TextView deviceName;
        private TextView wifName;
        private View lineView;
        private View view3;
        private ImageView rightIcon;
    }
}
