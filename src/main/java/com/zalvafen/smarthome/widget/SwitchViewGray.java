/*
 * Changes only the off colour, in its constructor. It adapts a listener typed on this class to the
 * parent's listener by wrapping it in an anonymous SwitchView listener that forwards each toggle
 * with this view.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A {@link SwitchView} with a grey track when off, for light grey pages; its listener is told
 * about this type.
 */
public class SwitchViewGray extends SwitchView {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchViewGray view);

        void toggleToOff(SwitchViewGray view);
    }

    public SwitchViewGray(Context context) {
        this(context, null);
    }

    public SwitchViewGray(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorOff = Color.parseColor("#A0A0A0");
    }

    /**
     * A null listener is passed on as null, so a tap falls back to flipping the state. This method
     * overloads the parent's setter rather than overriding it, so both stay callable.
     */
    public void setOnStateChangedListener(final OnStateChangedListener listener) {
        super.setOnStateChangedListener(listener == null ? null : new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                listener.toggleToOn(SwitchViewGray.this);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                listener.toggleToOff(SwitchViewGray.this);
            }
        });
    }
}
