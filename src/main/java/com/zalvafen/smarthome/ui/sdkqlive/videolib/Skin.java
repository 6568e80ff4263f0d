package com.zalvafen.smarthome.ui.sdkqlive.videolib;

/**
 * Look of a JCVideoPlayer, as resource ids: colors for the title, the times and the bottom bar;
 * drawables for the seek bar and the enlarge/shrink button.
 */
public class Skin {
    public int titleColor;
    public int timeColor;
    public int seekDrawable;
    public int bottomControlBackground;
    public int enlargRecId;
    public int shrinkRecId;
}
