package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The shape of the hole cut into the mask around a highlighted view. dx and dy inset the view's
 * area before drawing (negative values enlarge it).
 */
public abstract class LightShape {
    protected final float dx;
    protected final float dy;

    public LightShape() {
        this(0, 0);
    }

    public LightShape(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /** Draws the hole for viewRect with paint (which clears what it covers). */
    public void draw(Canvas canvas, RectF viewRect, Paint paint) {
        RectF r = new RectF(viewRect);
        r.inset(dx, dy);
        drawShape(canvas, r, paint);
    }

    protected abstract void drawShape(Canvas canvas, RectF rect, Paint paint);
}
