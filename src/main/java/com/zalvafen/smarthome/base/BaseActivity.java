/*
 * Gives every page one lifecycle. Each page registers with ActivityCollector in onCreate and
 * unregisters in onDestroy. A dimmed loading overlay is stacked over the page's own layout.
 * Background work and throttled click handlers share one CompositeSubscription, which onDestroy
 * ends. The title-bar helpers need a layout with toolbar and toolbar_title views. The image
 * helpers load through Glide, optionally cropped to a centered circle.
 */
package com.zalvafen.smarthome.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;
import com.zalvafen.smarthome.widget.MLoadingDlg;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's pages: onCreate sets getLayoutId()'s layout, then runs initViews() and
 * clickEvents(). It holds the loading overlay, the page's Rx subscriptions (ended in onDestroy),
 * the title bar and the image helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity mContext;
    public MLoadingDlg shapeLoadingDialog;
    /**
     * Final, so after onDestroy unsubscribes it, RxJava unsubscribes anything added later right
     * away instead of keeping it.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Toolbar toolbar;

    public abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void clickEvents();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registers the page first so ActivityCollector's back-navigation can find it; onDestroy
        // removes it again.
        ActivityCollector.addActivity(this);
        setContentView(getLayoutId());
        // Added after setContentView so it sits above the page's layout. At MATCH_PARENT with a
        // translucent black tint it covers the whole page, and the dialog layout is centered
        // inside it.
        FrameLayout overlay = new FrameLayout(this);
        overlay.setBackgroundColor(0x66000000);
        overlay.addView(getLayoutInflater().inflate(R.layout.dialog, overlay, false),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shapeLoadingDialog = DialogUtil.createLoadingDlg(overlay);
        initViews(savedInstanceState);
        // Runs after initViews so listeners can attach to the views it has bound.
        clickEvents();
    }

    /**
     * For pages that need the saved state (map views); the default runs initViews().
     */
    public void initViews(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only on creation, so returning to a page while offline
        // shows the toast again.
        if (ifNeedCheckOnOff() && !NetWorkUtil.isNetworkConnected()) {
            toast(getString(R.string.empty_net_error));
        }
    }

    /**
     * Whether the page tells the user when the phone is offline; the start pages say no.
     */
    public boolean ifNeedCheckOnOff() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Ending every tracked subscription stops pending results and click handlers from reaching
        // a destroyed page.
        subscriptions.unsubscribe();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    public void addSubscribe(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * The work subscribes on the io scheduler and the subscriber is called on the main thread, and
     * onDestroy cancels it.
     */
    public void addSubscription(rx.Observable observable, rx.Subscriber subscriber) {
        subscriptions.add(observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissonUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void toPage(Context context, Class<?> page) {
        context.startActivity(new Intent(context, page));
    }

    /**
     * Runs action on taps of view, at most one a second.
     */
    public void baseCliked(View view, Action1 action) {
        // throttleFirst passes the first tap and drops any others in the following second. The
        // subscription is tracked, so it ends with the page.
        addSubscribe(RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(action));
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Hides the built-in action bar title so only toolbar_title's text shows. Stores the toolbar
     * for getToolbar and setNavLeftBackAndTitle.
     */
    public void setNavTitle(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    public void setNavLeftBackAndTitle(String title) {
        setNavTitle(title);
        // setNavTitle must run first because it is what assigns toolbar.
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void loadImageALLView(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public void loadImageALLView(Context context, ImageView view, String url, int placeholder) {
        // The same placeholder shows while the image loads and again if loading fails.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public void loadFromDrawable(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    public void loadCircleImageView(Context context, ImageView view, String url) {
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(view);
    }

    public void loadRoundUserIcon(Context context, ImageView view, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CircleTransform(context)).into(view);
    }

    /**
     * Crops the largest centered square from the source and paints it as a circle through a
     * clamped BitmapShader.
     */
    private static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Example: a 300x200 source gives size 200 and a crop starting at (50, 0), so the
            // circle shows the middle 200x200 region.
            int size = Math.min(source.getWidth(), source.getHeight());
            // ARGB_8888 keeps an alpha channel, so the corners outside the drawn circle stay
            // transparent.
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size), BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so every CircleTransform shares one cached
            // variant per image.
            return "circle";
        }
    }
}
