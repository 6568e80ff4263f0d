package com.zalvafen.smarthome.ui.sdkqlive.videolib;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * The one MediaPlayer all JCVideoPlayers share. Only the player whose uuid was set last gets its
 * callbacks; the size of the current video is kept for ResizeSurfaceView.
 */
public class JCMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    private static JCMediaManager manager;

    MediaPlayer mediaPlayer;
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;
    private String uuid = "";
    /**
     * The player that started the current video.
     */
    JCVideoPlayer listener;

    public static JCMediaManager intance() {
        if (manager == null) {
            manager = new JCMediaManager();
        }
        return manager;
    }

    private JCMediaManager() {
        mediaPlayer = new MediaPlayer();
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Opens url for player and starts preparing; onPrepared starts it. Returns false when the
     * source can't be opened.
     */
    boolean prepareToPlay(JCVideoPlayer player, String url) {
        listener = player;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        try {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setDataSource(url);
            if (player.holder != null) {
                mediaPlayer.setDisplay(player.holder);
            }
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stops the current video; its player goes back to the normal state.
     */
    void release() {
        mediaPlayer.reset();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        if (listener != null) {
            listener.setState(JCVideoPlayer.CURRENT_STATE_NORMAL);
            listener = null;
        }
        uuid = "";
    }

    private boolean isCurrent() {
        return listener != null && listener.uuid.equals(uuid);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (isCurrent()) {
            mp.start();
            listener.setState(JCVideoPlayer.CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isCurrent()) {
            listener.setState(JCVideoPlayer.CURRENT_STATE_OVER);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (isCurrent()) {
            listener.setState(JCVideoPlayer.CURRENT_STATE_ERROR);
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        currentVideoWidth = width;
        currentVideoHeight = height;
        if (isCurrent()) {
            listener.surfaceView.requestLayout();
        }
    }
}
