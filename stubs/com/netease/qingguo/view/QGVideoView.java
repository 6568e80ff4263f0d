/*
 * Stand-in for com.netease.qingguo.view.QGVideoView, the camera SDK's native video decoding and
 * rendering View, which no registry serves. It decodes nothing: it keeps the session state the
 * player screen reads (startSession/start/pause/stopSession/isPlaying) and reports the same status
 * strings the SDK reports ("readytoplay", "play", "pause", "stop"), on the main thread.
 */
package com.netease.qingguo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class QGVideoView extends View {

    public interface OnRealTimeVideoChangeListener {
        void onChange(String status);
    }

    public interface OnSingleTapListener {
        void onSingleTap(View v);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRealTimeVideoChangeListener mChangeListener;
    private OnSingleTapListener mSingleTapListener;
    private String mSessionUrl;
    private boolean mPlaying;

    public QGVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the view to a camera; nothing is kept, as nothing is decoded. */
    public void init(String deviceId, int type) {
    }

    public void setCanScale(boolean canScale) {
    }

    /** Opens the stream at url and starts playing it. */
    public void startSession(String url) {
        mSessionUrl = url;
        mPlaying = true;
        notifyChange("readytoplay");
    }

    public void stopSession() {
        mSessionUrl = null;
        mPlaying = false;
        notifyChange("stop");
    }

    /** Resumes the open session; does nothing without one. */
    public void start() {
        if (mSessionUrl != null) {
            mPlaying = true;
            notifyChange("play");
        }
    }

    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            notifyChange("pause");
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setOnRealTimeVideoChangeListner(OnRealTimeVideoChangeListener listener) {
        mChangeListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mSingleTapListener != null) {
            mSingleTapListener.onSingleTap(this);
            return true;
        }
        return handled;
    }

    private void notifyChange(final String status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mChangeListener != null) {
                    mChangeListener.onChange(status);
                }
            }
        });
    }
}
