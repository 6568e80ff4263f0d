package com.zalvafen.smarthome;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost as a phone runs it. It replaces Robolectric's own TabHost shadow, which adds each
 * tab's label to the TabHost itself instead of its tab bar (so the home tab's labels lay over each
 * other); with no implementations of its own, TabHost's calls run Android's code.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Its tab specs as Android makes them, so that the real TabHost finds each tab's label. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
