// Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview): one button of a
// row's swipe menu, drawn as a TextView of the given width, background, title, size (sp) and colour.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Only a title is drawn; the library's item can also show an icon, but this stub has no setter for
 * one.
 */
public class SwipeMenuItem {
    private final Context mContext;
    private Drawable mBackground;
    private int mWidth;
    private String mTitle;
    private int mTitleSize;
    private int mTitleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    int getWidth() {
        return mWidth;
    }

    TextView createView() {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setBackground(mBackground);
        view.setText(mTitle);
        if (mTitleSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
        }
        view.setTextColor(mTitleColor);
        return view;
    }
}
