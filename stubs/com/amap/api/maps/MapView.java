// Stand-in for the map and location SDK's MapView: a plain empty FrameLayout that owns one AMap. It
// draws nothing (no tiles, no overlays) and calls no server; the lifecycle calls are accepted, the
// map reports "loaded" once the view is attached, and a tap reports the point under the finger.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map;
    private boolean loadPosted;
    private float downX, downY;
    private float tapX = Float.NaN, tapY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Stops the map's own-position updates and drops its pending callbacks. */
    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loadPosted) {
            loadPosted = true;
            post(map::loaded);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY)
                <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            tapX = event.getX();
            tapY = event.getY();
            performClick();
        }
        return true;
    }

    /** A click (a tap, or performClick from code at the centre) goes to the map's click listener. */
    @Override
    public boolean performClick() {
        super.performClick();
        boolean centre = Float.isNaN(tapX);
        map.click(centre ? getWidth() / 2f : tapX, centre ? getHeight() / 2f : tapY);
        tapX = Float.NaN;
        return true;
    }
}
