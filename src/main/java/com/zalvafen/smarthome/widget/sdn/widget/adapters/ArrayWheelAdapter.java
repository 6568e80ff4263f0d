package com.zalvafen.smarthome.widget.sdn.widget.adapters;

import android.content.Context;

import java.util.Arrays;

/**
 * Wheel adapter over an array of strings.
 */
public class ArrayWheelAdapter extends ListWheelAdapter {
    public ArrayWheelAdapter(Context context, String[] items) {
        super(context, Arrays.asList(items));
    }
}
