/*
 * Builds a stepper from a minus button, a numeric EditText and a plus button laid out in a row.
 * Every write goes through setAmount, which clamps to the range 0 to goodsStorage and moves the
 * cursor to the end. getAmount parses the field and clamps it the same way, so typed text beyond
 * the limit is read as the limit without being rewritten. Both buttons share onClick, which reads
 * the count, steps it by one and writes it back.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A count with "-" and "+" buttons around a number field. The count stays between 0 and the
 * storage limit (setGoods_storage), whether typed or stepped.
 */
public class AmountView extends LinearLayout implements View.OnClickListener {
    private final Button minus;
    private final Button plus;
    private final EditText amountText;
    /**
     * Until setGoods_storage is called there is no upper limit.
     */
    private int goodsStorage = Integer.MAX_VALUE;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minus = new Button(context);
        minus.setText("-");
        amountText = new EditText(context);
        amountText.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountText.setGravity(Gravity.CENTER);
        amountText.setMinEms(3);
        plus = new Button(context);
        plus.setText("+");
        addView(minus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(amountText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(plus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        // Starts the field at "0" so getAmount has a number to read.
        setAmount(0);
    }

    public void setGoods_storage(int goodsStorage) {
        this.goodsStorage = goodsStorage;
        // Re-clamps the shown count to the new limit: with 8 shown and a limit of 5, the field
        // becomes 5.
        setAmount(getAmount());
    }

    public void setAmount(int amount) {
        amountText.setText(String.valueOf(Math.max(0, Math.min(goodsStorage, amount))));
        // Keeps the cursor after the last digit so typing continues from the end.
        amountText.setSelection(amountText.length());
    }

    /** The typed count, kept within the limits; an empty or unreadable field counts as 0. */
    public int getAmount() {
        try {
            return Math.max(0, Math.min(goodsStorage, Integer.parseInt(amountText.getText().toString().trim())));
        } catch (NumberFormatException e) {
            // Empty text, non-digits or a number too large for an int all land here.
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Steps by one and lets setAmount clamp the result. At 0, minus gives -1, which is written
        // as 0; at the limit, plus is undone the same way.
        setAmount(getAmount() + (v == plus ? 1 : -1));
    }
}
