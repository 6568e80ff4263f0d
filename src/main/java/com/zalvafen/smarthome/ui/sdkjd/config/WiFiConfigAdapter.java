package com.zalvafen.smarthome.ui.sdkjd.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.zalvafen.smarthome.R;

import java.util.List;

/**
 * Rows of the devices found while configuring: the device's name and an "添加" text, which reports
 * the row's position to the listener. Devices bound elsewhere (bind status other than 0 and 1)
 * show "已被绑定" instead. The list is the caller's, shown as it changes.
 */
public class WiFiConfigAdapter extends BaseAdapter {
    private final Context context;
    private final List<BindResult> list;
    private ProductModel productModel;
    private OnTextClickListener onTextClickListener;

    public interface OnTextClickListener {
        void onTextClicked(int position);
    }

    public WiFiConfigAdapter(Context context, List<BindResult> list) {
        this.context = context;
        this.list = list;
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BindResult getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jdsdk_item_wifi_config, parent, false);
        }
        BindResult result = list.get(position);
        // The product's name first, then the name the cloud gave, then the feed id.
        String name = productModel != null ? productModel.getName() : null;
        if (TextUtils.isEmpty(name)) {
            name = TextUtils.isEmpty(result.getDeviceName()) ? result.getFeedId() : result.getDeviceName();
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
        TextView add = (TextView) convertView.findViewById(R.id.tv_add);
        add.setText(result.getBindStatus() == 0 || result.getBindStatus() == 1 ? "添加" : "已被绑定");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTextClickListener != null) {
                    onTextClickListener.onTextClicked(position);
                }
            }
        });
        return convertView;
    }
}
