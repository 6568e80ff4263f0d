/*
 * Cuts the text to a chosen number of lines ending in "..." by rewriting it at draw time once the
 * layout has more lines than allowed.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set by setMyMaxLines; the default Integer.MAX_VALUE never triggers a cut.
     */
    private int lines = Integer.MAX_VALUE;
    public void setMyMaxLines(int lines) {
        this.lines = lines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        if (lines < getLineCount()) {

            int lineEndIndex = getLayout().getLineVisibleEnd(lines - 1);
            Log.i("lan",""+lines);

            if(text.length()>lineEndIndex){
                SpannableStringBuilder string=new SpannableStringBuilder();
                string.append(text.subSequence(0,Math.max(0,lineEndIndex-3))).append("...");
                // setText replaces the stored text, so getText returns the cut version afterwards.
                setText(string);
            }
        }
        super.onDraw(canvas);
    }
}
