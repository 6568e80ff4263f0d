package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.shape.LightShape;
import zhy.com.highlight.shape.RectLightShape;
import zhy.com.highlight.view.HighLightView;

/**
 * A guide layer: a dark mask over the activity's decor view with holes cut around chosen views and
 * a tip layout next to each. Typical use: build it, set an OnLayoutCallback, add the highlights and
 * show() from onLayouted. With enableNext() one highlight is shown at a time and next() moves on;
 * after the last one the mask is removed. With autoRemove (the default) a tap removes the mask.
 */
public class HighLight {

    /** Margins of a tip inside the mask, filled by an OnPosCallback. */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /** One highlighted view: its area on the mask, its tip layout, text, placement and shape. */
    public static class ViewPosInfo {
        public View view;
        public int layoutId;
        public String text;
        public RectF rectF;
        public MarginInfo marginInfo;
        public HighLightInterface.OnPosCallback onPosCallback;
        public LightShape lightShape;
    }

    private static final int MASK_COLOR = 0xCC000000;

    private final Activity mActivity;
    private View mAnchor;
    private final List<ViewPosInfo> mViewRects = new ArrayList<>();
    private boolean mAutoRemove = true;
    private boolean mNext;
    private int mPosition = -1;
    private HighLightView mHighLightView;

    private HighLightInterface.OnLayoutCallback mOnLayoutCallback;
    private HighLightInterface.OnClickCallback mClickCallback;
    private HighLightInterface.OnRemoveCallback mOnRemoveCallback;

    private View mListenedView;
    private boolean mLayouted;
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            dispatchLayouted();
        }
    };

    public HighLight(Context context) {
        mActivity = findActivity(context);
        mAnchor = mActivity.findViewById(android.R.id.content);
    }

    /** The view whose layout triggers OnLayoutCallback and in which view ids are looked up first. */
    public HighLight anchor(View anchor) {
        if (anchor != null) {
            mAnchor = anchor;
            if (mOnLayoutCallback != null) {
                listenForLayout();
            }
        }
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    /** Shows one highlight at a time; next() moves to the following one. */
    public HighLight enableNext() {
        mNext = true;
        return this;
    }

    public HighLight setOnLayoutCallback(HighLightInterface.OnLayoutCallback callback) {
        mOnLayoutCallback = callback;
        listenForLayout();
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback callback) {
        mClickCallback = callback;
        return this;
    }

    public HighLight setOnRemoveCallback(HighLightInterface.OnRemoveCallback callback) {
        mOnRemoveCallback = callback;
        return this;
    }

    /** Looks the view up in the anchor, then in the whole activity; an id not found is skipped. */
    public HighLight addHighLight(int viewId, int layoutId, HighLightInterface.OnPosCallback onPosCallback,
                                  LightShape lightShape, String text) {
        View view = mAnchor != null ? mAnchor.findViewById(viewId) : null;
        if (view == null) {
            view = mActivity.findViewById(viewId);
        }
        return addHighLight(view, layoutId, onPosCallback, lightShape, text);
    }

    /** A null view is skipped. text goes into the first TextView of the tip layout. */
    public HighLight addHighLight(View view, int layoutId, HighLightInterface.OnPosCallback onPosCallback,
                                  LightShape lightShape, String text) {
        if (view == null) {
            return this;
        }
        ViewPosInfo info = new ViewPosInfo();
        info.view = view;
        info.layoutId = layoutId;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape != null ? lightShape : new RectLightShape();
        info.text = text;
        mViewRects.add(info);
        return this;
    }

    /** Puts the mask on the decor view. Does nothing when it is already shown or nothing was added. */
    public HighLight show() {
        if (mHighLightView != null || mViewRects.isEmpty()) {
            return this;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        measure(decor);
        mHighLightView = new HighLightView(mActivity, mViewRects, MASK_COLOR);
        mHighLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAutoRemove) {
                    remove();
                }
                if (mClickCallback != null) {
                    mClickCallback.onClick();
                }
            }
        });
        decor.addView(mHighLightView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPosition = mNext ? 0 : -1;
        mHighLightView.showStep(mPosition);
        return this;
    }

    /** In next mode shows the following highlight, and removes the mask after the last one. */
    public HighLight next() {
        if (mHighLightView == null) {
            return this;
        }
        if (!mNext || mPosition + 1 >= mViewRects.size()) {
            remove();
        } else {
            mPosition++;
            mHighLightView.showStep(mPosition);
        }
        return this;
    }

    public void remove() {
        if (mHighLightView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mHighLightView.getParent();
        if (parent != null) {
            parent.removeView(mHighLightView);
        }
        mHighLightView = null;
        mPosition = -1;
        if (mOnRemoveCallback != null) {
            mOnRemoveCallback.onRemove();
        }
    }

    /** Computes each view's area on the decor view and lets its position callback place the tip. */
    private void measure(ViewGroup decor) {
        int[] origin = new int[2];
        decor.getLocationInWindow(origin);
        int[] loc = new int[2];
        for (ViewPosInfo info : mViewRects) {
            info.view.getLocationInWindow(loc);
            float left = loc[0] - origin[0];
            float top = loc[1] - origin[1];
            info.rectF = new RectF(left, top, left + info.view.getWidth(), top + info.view.getHeight());
            info.marginInfo = new MarginInfo();
            if (info.onPosCallback != null) {
                info.onPosCallback.getPos(decor.getWidth() - info.rectF.right,
                        decor.getHeight() - info.rectF.bottom, info.rectF, info.marginInfo);
            }
        }
    }

    /** Fires OnLayoutCallback once, after the anchor's next layout (or at once if already laid out). */
    private void listenForLayout() {
        stopListening();
        if (mLayouted || mAnchor == null) {
            return;
        }
        mListenedView = mAnchor;
        mListenedView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        if (mAnchor.getWidth() > 0 || mAnchor.getHeight() > 0) {
            mAnchor.post(new Runnable() {
                @Override
                public void run() {
                    dispatchLayouted();
                }
            });
        }
    }

    private void stopListening() {
        if (mListenedView != null) {
            ViewTreeObserver observer = mListenedView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(mLayoutListener);
            }
            mListenedView = null;
        }
    }

    private void dispatchLayouted() {
        if (mLayouted) {
            return;
        }
        mLayouted = true;
        stopListening();
        if (mOnLayoutCallback != null) {
            mOnLayoutCallback.onLayouted();
        }
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        throw new IllegalArgumentException("HighLight needs an Activity context");
    }
}
