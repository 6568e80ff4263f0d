// Stand-in for the bigkoo Android-PickerView options picker (com.bigkoo.pickerview.OptionsPickerView):
// a dialog with a cancel / title / submit bar over one to three linked wheels (the second lists the
// children of the first's choice, the third those of the second's). Submit hands the chosen indexes
// to OnOptionsSelectListener and closes it; cancel only closes it.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final Builder mBuilder;
    private final Dialog mDialog;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private List<T> mOptions1;
    private List<? extends List<T>> mOptions2;
    private List<? extends List<? extends List<T>>> mOptions3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.mContext;
        // Shown as a plain Dialog, placed as its theme decides, whereas the library's picker by
        // default slides up from the bottom of the activity's window.
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(context, builder.mCancelText, builder.mCancelColor, builder.mSubCalSize);
        TextView title = barText(context, builder.mTitleText, builder.mTitleColor, 18);
        final TextView submit = barText(context, builder.mSubmitText, builder.mSubmitColor, builder.mSubCalSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(builder.mDividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < mWheels.length; i++) {
            final int column = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            // Below Android 10 the wheels keep the platform's text colour and size, so
            // setTextColorCenter and setContentTextSize have no effect there, unlike the library,
            // which always draws its entries with them.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(builder.mTextColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.mContentTextSize, context.getResources().getDisplayMetrics()));
            }
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (column < 2) {
                        fillWheels(column + 1);
                    }
                }
            });
            mWheels[i] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        mDialog.setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mBuilder.mListener != null) {
                    mBuilder.mListener.onOptionsSelect(mWheels[0].getValue(), mWheels[1].getValue(),
                            mWheels[2].getValue(), submit);
                }
            }
        });
    }

    private static TextView barText(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<? extends List<T>> options2,
                          List<? extends List<? extends List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        fillWheels(0);
    }

    /** Selects the first wheel's entry option1 (the others go to their first entry). */
    public void setSelectOptions(int option1) {
        if (option1 < mWheels[0].getMaxValue() + 1) {
            mWheels[0].setValue(option1);
            fillWheels(1);
        }
    }

    public void show() {
        mDialog.show();
    }

    /** Refills the wheels from column on, each from the choices of the ones before it. */
    private void fillWheels(int column) {
        for (int i = column; i < mWheels.length; i++) {
            List<?> entries = Collections.emptyList();
            if (i == 0) {
                entries = mOptions1;
            } else if (i == 1 && mOptions2 != null && mWheels[0].getValue() < mOptions2.size()) {
                entries = mOptions2.get(mWheels[0].getValue());
            } else if (i == 2 && mOptions3 != null && mWheels[0].getValue() < mOptions3.size()) {
                List<? extends List<T>> children = mOptions3.get(mWheels[0].getValue());
                if (mWheels[1].getValue() < children.size()) {
                    entries = children.get(mWheels[1].getValue());
                }
            }
            setEntries(mWheels[i], entries);
        }
    }

    private static void setEntries(NumberPicker wheel, List<?> entries) {
        wheel.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
        String[] names = new String[Math.max(entries.size(), 1)];
        names[0] = "";
        for (int i = 0; i < entries.size(); i++) {
            // Entries are shown by their string value only, whereas the library shows
            // getPickerViewText() for items that implement its IPickerViewData.
            names[i] = String.valueOf(entries.get(i));
        }
        // The old names must not outnumber the new range while it changes.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private String mTitleText = "";
        /**
         * Left empty, the submit and cancel buttons show no text here, while the library falls
         * back to its own default labels.
         */
        private String mSubmitText = "";
        private String mCancelText = "";
        private int mSubCalSize = 17;
        private int mDividerColor = 0xFFD5D5D5;
        private int mSubmitColor = 0xFF057DFF;
        private int mCancelColor = 0xFF057DFF;
        private int mTitleColor = 0xFF000000;
        private int mTextColorCenter = 0xFF2A2A2A;
        private int mContentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setTitleText(String titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            mSubmitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            mCancelText = cancelText;
            return this;
        }

        /** Text size (sp) of the submit and cancel buttons. */
        public Builder setSubCalSize(int subCalSize) {
            mSubCalSize = subCalSize;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            mDividerColor = dividerColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            mSubmitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            mCancelColor = cancelColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            mTitleColor = titleColor;
            return this;
        }

        /** Colour of the wheels' entries (drawn on Android 10 and later). */
        public Builder setTextColorCenter(int textColorCenter) {
            mTextColorCenter = textColorCenter;
            return this;
        }

        /** Text size (sp) of the wheels' entries (drawn on Android 10 and later). */
        public Builder setContentTextSize(int contentTextSize) {
            mContentTextSize = contentTextSize;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
