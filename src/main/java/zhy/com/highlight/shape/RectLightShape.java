/*
 * Cuts a rectangular hole with corners rounded by a fixed radius of 6 on each axis, after
 * LightShape has applied the dx and dy inset.
 */
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A rounded rectangle over the view's area. */
public class RectLightShape extends LightShape {
    public RectLightShape() {
    }

    public RectLightShape(float dx, float dy) {
        super(dx, dy);
    }

    @Override
    protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawRoundRect(rect, 6, 6, paint);
    }
}
