package zhy.com.highlight.interfaces;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/**
 * Callbacks of a {@link HighLight} guide.
 */
public interface HighLightInterface {

    /** Called once, after the anchor view has been laid out; add the highlights and show here. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** Called when the mask is tapped. */
    interface OnClickCallback {
        void onClick();
    }

    /** Called after the mask has been taken off the screen. */
    interface OnRemoveCallback {
        void onRemove();
    }

    /**
     * Places a tip next to its highlighted view. rightMargin and bottomMargin are the distances
     * from the view's right and bottom edges to the mask's; rectF is the view's area on the mask.
     * Fill marginInfo: a non-zero right margin aligns the tip to the right, a non-zero bottom
     * margin to the bottom; a tip with no horizontal margin is centred horizontally.
     */
    interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
    }
}
