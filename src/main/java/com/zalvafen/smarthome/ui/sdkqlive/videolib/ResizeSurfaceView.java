/*
 * A SurfaceView that sizes itself to keep the aspect ratio of the video whose size is held by
 * JCMediaManager.intance(). onMeasure reads currentVideoWidth and currentVideoHeight on every
 * measure pass, so a new video size takes effect only after a fresh layout. When either dimension
 * is not positive, it keeps the sizes from getDefaultSize. Otherwise it picks one of four branches
 * by which parent MeasureSpec modes are EXACTLY, and fits the free side by integer arithmetic.
 */
package com.zalvafen.smarthome.ui.sdkqlive.videolib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * <p>内部是一个SurfaceView</p>
 */

public class ResizeSurfaceView extends SurfaceView {

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requests a surface format with transparency instead of the default opaque one.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    //根据要求大小与实际显示大小计算合适的图像大小， getDefaultSize为系统给出的方法
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int videoWidth = JCMediaManager.intance().currentVideoWidth;
        int videoHeight = JCMediaManager.intance().currentVideoHeight;
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0)
        {
            final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec); //父布局对其的模式
            width = MeasureSpec.getSize(widthMeasureSpec);
            final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY)
            {
                // the size is fixed
                int widthByHeight = videoWidth * height;
                // Comparing the cross products avoids floating-point division. With a 1920x1080
                // video in an exact 1000x1000 box, 1,920,000 > 1,080,000, so height becomes
                // 1,080,000/1920 = 562 and the view is 1000x562.
                int heightByWidth = width * videoHeight;
                if (widthByHeight < heightByWidth)
                    width = widthByHeight / videoHeight;
                else if (widthByHeight > heightByWidth)
                    height = heightByWidth / videoWidth;
            }
            else if (widthSpecMode == MeasureSpec.EXACTLY)
            {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                int scaledHeight = videoHeight * width / videoWidth;
                // keep the given height if the aspect ratio can't be matched within the constraints
                if (heightSpecMode != MeasureSpec.AT_MOST || scaledHeight <= height)
                {
                    // Example: an exact width of 720 with a 1920x1080 video gives 1080*720/1920 =
                    // 405. Under an AT_MOST height of 300, the 300 is kept instead.
                    height = scaledHeight;
                }
            }
            else if (heightSpecMode == MeasureSpec.EXACTLY)
            {
                int scaledWidth = videoWidth * height / videoHeight;
                if (widthSpecMode != MeasureSpec.AT_MOST || scaledWidth <= width)
                {
                    width = scaledWidth;
                }
            } else
            {
                // neither the width nor the height are fixed, try to use actual video size
                int scaledWidth;
                // With a 1920x1080 video and AT_MOST 1000x500, height 500 is kept and the width
                // scales to 500*1920/1080 = 888. That fits within 1000, so the next branch keeps
                // it rather than recomputing height from the width limit.
                if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height)
                {
                    // too tall, fix height
                    scaledWidth = height * videoWidth / videoHeight;
                } else
                {
                    scaledWidth = videoWidth;
                    height = videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && scaledWidth > width)
                {
                    // too wide, fix width
                    height = videoHeight * width / videoWidth;
                } else
                {
                    width = scaledWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}
