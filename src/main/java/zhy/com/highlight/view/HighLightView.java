/*
 * Draws the guide mask, a translucent layer with a cleared hole for each shown highlight, and adds
 * each tip layout as a FrameLayout child. showStep chooses one index or all of them. visible()
 * applies that choice to both the tips and the holes drawn in onDraw. Each tip's MarginInfo sets
 * both its margins and its gravity.
 */
package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import zhy.com.highlight.HighLight;

/**
 * The mask of a HighLight: a translucent layer with holes cut around the highlighted views, and
 * the tip layouts as children placed by their MarginInfo.
 */
public class HighLightView extends FrameLayout {
    private final List<HighLight.ViewPosInfo> mViewRects;
    private final int mMaskColor;
    private final Paint mClearPaint;
    private int mStep = -1;

    public HighLightView(Context context, List<HighLight.ViewPosInfo> viewRects, int maskColor) {
        super(context);
        mViewRects = viewRects;
        mMaskColor = maskColor;
        mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // FrameLayout skips onDraw by default, and without this call the mask would not be
        // painted.
        setWillNotDraw(false);
    }

    /** Shows the highlight at step, or all of them when step is negative. */
    public void showStep(int step) {
        mStep = step;
        removeAllViews();
        for (HighLight.ViewPosInfo info : visible()) {
            addTip(info);
        }
        invalidate();
    }

    private List<HighLight.ViewPosInfo> visible() {
        // An out-of-range step falls back to every highlight; for example, step 3 with three
        // entries shows all of them.
        if (mStep < 0 || mStep >= mViewRects.size()) {
            return mViewRects;
        }
        return mViewRects.subList(mStep, mStep + 1);
    }

    private void addTip(HighLight.ViewPosInfo info) {
        // Zero means no tip layout, but onDraw still cuts the hole.
        if (info.layoutId == 0) {
            return;
        }
        View tip = LayoutInflater.from(getContext()).inflate(info.layoutId, this, false);
        if (info.text != null) {
            TextView tv = firstTextView(tip);
            if (tv != null) {
                tv.setText(info.text);
            }
        }
        LayoutParams lp = (LayoutParams) tip.getLayoutParams();
        HighLight.MarginInfo m = info.marginInfo;
        // Margins are truncated to whole pixels, so a margin under 1 counts as zero when the
        // gravity is chosen below.
        lp.leftMargin = (int) m.leftMargin;
        lp.topMargin = (int) m.topMargin;
        lp.rightMargin = (int) m.rightMargin;
        lp.bottomMargin = (int) m.bottomMargin;
        // A right margin wins over a left one; for example, right 40, left 0 and bottom 0 give
        // RIGHT|TOP.
        int horizontal = lp.rightMargin != 0 ? Gravity.RIGHT
                : lp.leftMargin != 0 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL;
        int vertical = lp.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP;
        lp.gravity = horizontal | vertical;
        addView(tip, lp);
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = firstTextView(group.getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Within the offscreen layer the CLEAR paint erases only the mask colour, so the holes
        // reveal the screen beneath once the layer is restored.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(mMaskColor);
        for (HighLight.ViewPosInfo info : visible()) {
            // HighLight's measure sets rectF before the view is shown; an entry without it gets no
            // hole.
            if (info.rectF != null) {
                info.lightShape.draw(canvas, info.rectF, mClearPaint);
            }
        }
        canvas.restoreToCount(saved);
    }
}
