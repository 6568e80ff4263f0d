/*
 * A fullscreen video view that builds its children in code and plays one url through the single
 * MediaPlayer owned by JCMediaManager. A tap on the middle button pauses, resumes or starts the
 * video. Starting registers this view's uuid and itself with the manager, which later calls
 * setState back when the video is prepared, completes or fails. setState swaps the button icon,
 * runs a 500 ms progress loop only while playing, and posts every state as a VideoEvents.
 * setUpForFullscreen must run before the first tap; with url still null a tap does nothing.
 */
package com.zalvafen.smarthome.ui.sdkqlive.videolib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * A video player view over the shared MediaPlayer of JCMediaManager: a surface, a title bar (title
 * and a right-hand button), a start/pause button in the middle and a bottom bar with the times, a
 * seek bar and the shrink button. Each state change is posted as a VideoEvents.
 */
public class JCVideoPlayer extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * CURRENT_STATE_PREPAREING and CURRENT_STATE_PAUSE are set here in onClick; PLAYING, OVER,
     * ERROR and NORMAL also arrive from JCMediaManager's callbacks and release().
     */
    static final int CURRENT_STATE_PREPAREING = 0;
    static final int CURRENT_STATE_PAUSE = 1;
    static final int CURRENT_STATE_PLAYING = 2;
    static final int CURRENT_STATE_OVER = 3;
    static final int CURRENT_STATE_NORMAL = 4;
    static final int CURRENT_STATE_ERROR = 5;

    /**
     * Whether the user entered fullscreen by the enlarge button.
     */
    public static boolean isClickFullscreen = false;

    /**
     * The middle button; setState shows the pause icon only in the playing state and the play icon
     * in every other state.
     */
    public ImageView ivStart;
    /**
     * Gets its text "列表" but no click listener here; it is public so the screen holding the player
     * can attach one.
     */
    public TextView titleRight;
    /**
     * Identifies this player to JCMediaManager.
     */
    public String uuid = UUID.randomUUID().toString();

    /**
     * JCMediaManager calls requestLayout on this view when the video size changes, and the
     * surface's holder is what the MediaPlayer draws on.
     */
    ResizeSurfaceView surfaceView;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; prepareToPlay attaches it only
     * when set, and otherwise surfaceCreated attaches it later.
     */
    SurfaceHolder holder;
    private TextView tvTitle;
    private TextView tvCurrent;
    private TextView tvTotal;
    private SeekBar seekBar;
    private LinearLayout llBottomControl;
    private ImageView ivFullScreen;
    /**
     * Null until setUpForFullscreen; the start branch of onClick needs it.
     */
    private String url;
    private int state = CURRENT_STATE_NORMAL;

    /**
     * Re-posts itself every 500 ms as long as the state is playing; on any other state the next
     * run stops the chain.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == CURRENT_STATE_PLAYING) {
                showProgress();
                postDelayed(this, 500);
            }
        }
    };

    /**
     * Children are added bottom to top, so the surface lies under the title bar, the middle button
     * and the bottom bar, and the black background shows around a smaller video.
     */
    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new ResizeSurfaceView(context, null);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout llTitle = new LinearLayout(context);
        llTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the title take all free width and pushes titleRight to the
        // right edge.
        llTitle.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleRight = new TextView(context);
        titleRight.setTextColor(Color.WHITE);
        titleRight.setText("列表");
        llTitle.addView(titleRight);
        addView(llTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        ivStart = new ImageView(context);
        ivStart.setImageResource(android.R.drawable.ic_media_play);
        ivStart.setOnClickListener(this);
        addView(ivStart, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        llBottomControl = new LinearLayout(context);
        llBottomControl.setGravity(Gravity.CENTER_VERTICAL);
        tvCurrent = new TextView(context);
        tvCurrent.setTextColor(Color.WHITE);
        llBottomControl.addView(tvCurrent);
        seekBar = new SeekBar(context);
        // Progress is a percentage of the duration; showProgress and onStopTrackingTouch both use
        // this 0 to 100 scale.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        llBottomControl.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvTotal = new TextView(context);
        tvTotal.setTextColor(Color.WHITE);
        llBottomControl.addView(tvTotal);
        ivFullScreen = new ImageView(context);
        ivFullScreen.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        ivFullScreen.setOnClickListener(this);
        llBottomControl.addView(ivFullScreen);
        addView(llBottomControl, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * The player keeps its own look: its only caller runs this only with a skin that nothing sets.
     */
    public void setSkin(int titleColor, int timeColor, int seekDrawable, int bottomControlBackground, int enlargRecId, int shrinkRecId) {
    }

    /**
     * Sets the video to play and its title; thumb (a cover picture) is not shown.
     */
    public void setUpForFullscreen(String url, String thumb, String title) {
        this.url = url;
        tvTitle.setText(title);
        tvCurrent.setText(formatTime(0));
        tvTotal.setText(formatTime(0));
        seekBar.setProgress(0);
    }

    /**
     * Shows state (CURRENT_STATE_*; 4 is normal, not started) and posts it as a VideoEvents.
     */
    public void setState(int state) {
        this.state = state;
        // Any pending run is removed first, so repeated setState(PLAYING) calls never start a
        // second 500 ms chain.
        removeCallbacks(progressTask);
        if (state == CURRENT_STATE_PLAYING) {
            ivStart.setImageResource(android.R.drawable.ic_media_pause);
            post(progressTask);
        } else {
            ivStart.setImageResource(android.R.drawable.ic_media_play);
        }
        // The progress loop has stopped by now, so the final position and duration are drawn once
        // here.
        if (state == CURRENT_STATE_OVER) {
            showProgress();
        }
        EventBus.getDefault().post(new VideoEvents(state));
    }

    /**
     * Leaves fullscreen: this player only plays fullscreen, so its video stops and its screen
     * closes.
     */
    public void quitFullScreen() {
        isClickFullscreen = false;
        // release() sets this player back to the normal state, which posts its VideoEvents, before
        // the screen closes.
        releaseAllVideos();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public static void releaseAllVideos() {
        JCMediaManager.intance().release();
    }

    @Override
    public void onClick(View v) {
        if (v == ivFullScreen) {
            quitFullScreen();
            return;
        }
        JCMediaManager manager = JCMediaManager.intance();
        if (state == CURRENT_STATE_PLAYING) {
            manager.mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (state == CURRENT_STATE_PAUSE) {
            manager.mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        } else if (state != CURRENT_STATE_PREPAREING && url != null) {
            manager.setUuid(uuid);
            // prepareToPlay returns false when the source cannot be opened, and the state goes
            // straight to ERROR.
            setState(manager.prepareToPlay(this, url) ? CURRENT_STATE_PREPAREING : CURRENT_STATE_ERROR);
        }
    }

    private boolean isCurrent() {
        return JCMediaManager.intance().listener == this;
    }

    /**
     * Does nothing unless this view is the manager's listener, so a player that is not current
     * keeps its old text.
     */
    private void showProgress() {
        if (!isCurrent()) {
            return;
        }
        int position = JCMediaManager.intance().mediaPlayer.getCurrentPosition();
        int duration = JCMediaManager.intance().mediaPlayer.getDuration();
        tvCurrent.setText(formatTime(position));
        tvTotal.setText(formatTime(duration));
        // A duration of 0 or below leaves the seek bar as it is. Example: position 45 000 and
        // duration 180 000 give 45000*100/180000 = 25. The long multiplication keeps position*100
        // from overflowing an int past about 21.5 million ms.
        if (duration > 0) {
            seekBar.setProgress((int) (position * 100L / duration));
        }
    }

    /**
     * Negative values count as 0 and minutes do not wrap into hours: 3 725 000 ms is 3725 s, shown
     * as "62:05".
     */
    private static String formatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Seeks only when the thumb is released, and only for the current player while it is playing
     * or paused. Example: progress 25 with duration 180 000 seeks to 25*180000/100 = 45 000 ms.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isCurrent() && (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE)) {
            int duration = JCMediaManager.intance().mediaPlayer.getDuration();
            JCMediaManager.intance().mediaPlayer.seekTo((int) ((long) seekBar.getProgress() * duration / 100));
        }
    }

    /**
     * The holder is always kept for a later prepareToPlay, but it is given to the shared
     * MediaPlayer only when this view is the current player.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (isCurrent()) {
            JCMediaManager.intance().mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later prepareToPlay skips setDisplay; the shared MediaPlayer is
        // detached only when this view is the current player.
        this.holder = null;
        if (isCurrent()) {
            JCMediaManager.intance().mediaPlayer.setDisplay(null);
        }
    }
}
