/*
 * Places the tip offset pixels below the view, with its right edge aligned to the view's right
 * edge.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/** Puts the tip below the view, right-aligned with it. */
public class OnBottomPosCallback extends OnBaseCallback {
    public OnBottomPosCallback() {
    }

    public OnBottomPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.rightMargin = rightMargin;
        // For example, top 100, height 40 and offset 10 give a topMargin of 150.
        marginInfo.topMargin = rectF.top + rectF.height() + offset;
    }
}
