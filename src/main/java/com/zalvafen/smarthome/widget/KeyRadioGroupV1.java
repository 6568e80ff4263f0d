/*
 * Gives radio behaviour to RadioButtons at any depth. addView walks each added subtree and
 * attaches one shared listener to every RadioButton, giving it an id when it has none. When a
 * button turns on, the listener unchecks the previously checked one, found by id, records the new
 * id and notifies the listener. The unchecking flag stops the nested setChecked(false) callback
 * from being treated as a new check.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit in nested layouts (rows of keys): checking one, by a tap
 * or by setChecked(true), unchecks the one checked before and tells the listener its id.
 */
public class KeyRadioGroupV1 extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(KeyRadioGroupV1 group, @IdRes int checkedId);
    }

    private OnCheckedChangeListener listener;
    /**
     * Id of the checked button, or NO_ID before any button is checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * True only while the group itself is unchecking the old button.
     */
    private boolean unchecking;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecks are ignored; only the newly checked button drives the change.
            if (!isChecked || unchecking) {
                return;
            }
            // Checking the same button again finds no old button to clear.
            View old = checkedId == button.getId() ? null : findViewById(checkedId);
            if (old instanceof CompoundButton) {
                unchecking = true;
                ((CompoundButton) old).setChecked(false);
                unchecking = false;
            }
            checkedId = button.getId();
            if (listener != null) {
                listener.onCheckedChanged(KeyRadioGroupV1.this, checkedId);
            }
        }
    };

    public KeyRadioGroupV1(Context context) {
        super(context);
    }

    public KeyRadioGroupV1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        watch(child);
    }

    /** Hooks every RadioButton in the added subtree (inflation adds a row after its keys). */
    private void watch(View view) {
        if (view instanceof RadioButton) {
            if (view.getId() == View.NO_ID) {
                // The group tracks buttons by id, so a button without one gets a unique id.
                view.setId(View.generateViewId());
            }
            if (((RadioButton) view).isChecked()) {
                // A button checked in the layout becomes the current one; if several are checked,
                // the last one walked wins.
                checkedId = view.getId();
            }
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                watch(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
