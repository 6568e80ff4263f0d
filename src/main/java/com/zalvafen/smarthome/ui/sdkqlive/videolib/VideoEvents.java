package com.zalvafen.smarthome.ui.sdkqlive.videolib;

/**
 * Posted on the (de.greenrobot) EventBus when a player's state changes; type is the new state
 * (see JCVideoPlayer's CURRENT_STATE_ values).
 */
public class VideoEvents {
    public int type;

    public VideoEvents(int type) {
        this.type = type;
    }
}
