/*
 * Supplies a pull-to-refresh header for the tkrefreshlayout library that ignores every pull and
 * animation callback, so the header is only an inflated empty layout.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.zalvafen.smarthome.R;

public class MHeadView implements IHeaderView {
    /**
     * Context kept from construction; getView uses it to inflate the layout.
     */
    Context mContext;

    public MHeadView(Context context) {
        mContext = context;

    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {


    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {

    }

    @Override
    public void reset() {

    }

    @Override
    public View getView() {

        // Inflates with no parent on each call, so repeated calls return new view instances.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);

        return view;
    }
}
