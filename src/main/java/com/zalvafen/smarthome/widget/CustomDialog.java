/*
 * Wraps a Dialog around a layout inflated at construction, sizes and positions its window through
 * one of several constructors, then shows it with a chosen window animation. The constructors
 * differ in how they derive the size: a share of screen width, raw pixels, dp scaled by display
 * density, or dimension resources. Each writes the result into the window's layout attributes.
 * showDialog and allShowDialog both apply the animation through windowDeploy before showing, and
 * differ in whether the user can cancel. getCustomView gives callers the inflated root for finding
 * child views.
 */
package com.zalvafen.smarthome.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.utils.LogUtils;

/**
 * <h1>描述</h1>
 * 以 Dialog的style方式调用自定义dialog的类
 */
public class CustomDialog extends Dialog {
    /**当前窗口对象**/
    private Window window=null;
    /**
     * Fallback size used by the shorter constructors; the three-argument path treats 300 by 200 as
     * dp, so at density 3 it becomes 900 by 600 pixels.
     */
    private static int default_width = 300;
    private static int default_height = 200;
    /**
     * Choices for windowDeploy; SHOWMODE_DIY uses the caller's animation style, the others use
     * fixed styles.
     */
    public final static int SHOWMODE_DIY = 0, SHOWMODE_SCAlE = 1,
            SHOWMODE_ALPHA = 2, SHOWMODE_TRANSLATE = 3, SHOWMODE_ROTATE = 4,SHOWMODE_BOTTOM=5,SHOWMODE_TOP=6;
    private View customView;


    /**
     * Takes 90% of the display width in pixels, leaves the height attribute as it was and centers:
     * a 1080-pixel display gives 972.
     */
    public CustomDialog(int customLayout, int theme,Context context){
        super(context, theme);
        customView = LayoutInflater.from(context).inflate(customLayout, null);
        setContentView(customView);
        window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        float density = getDensity(context);
        LogUtils.d("devuser", "density:" + density);

        int width1 = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9); //取90%屏幕宽度
        windowParams.width =width1;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    /**
     * Full display width with the caller's gravity; the height attribute is left as it was.
     */
    public CustomDialog(int customLayout, int theme,Context context,int gravity){
        super(context, theme);
        customView = LayoutInflater.from(context).inflate(customLayout, null);
        setContentView(customView);
        window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        float density = getDensity(context);
        LogUtils.d("devuser", "density:" + density);

        int width1 = (int) (context.getResources().getDisplayMetrics().widthPixels); //取屏幕宽度
        windowParams.width =width1;
        windowParams.gravity = gravity;
        window.setAttributes(windowParams);
    }

    /**
     * Width and height are raw pixels, centered.
     */
    public CustomDialog(int customLayout, int theme,Context context,int width,int height){
        super(context, theme);
        customView = LayoutInflater.from(context).inflate(customLayout, null);
        setContentView(customView);
        window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        float density = getDensity(context);
        LogUtils.d("devuser", "density:" + density);

        windowParams.width = width;
        windowParams.height = height;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }
    /**
     * Raw pixel size, centered.
     */
    public  CustomDialog(Context context, int width, int height, int layout,
                         int style, boolean isGravityCenter) {
        super(context, style);
        customView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(customView);
        window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        float density = getDensity(context);
        LogUtils.d("devuser", "density:" + density);
        wl.width = width;
        wl.height = height;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }
    /**
     * Same sizing as the previous constructor, with the theme argument first and no density
     * lookup.
     */
    public  CustomDialog(int theme,Context context, int width, int height, int layout) {
        super(context, theme);
        customView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(customView);
        window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = width;
        wl.height = height;
        window.setAttributes(wl);
    }

    /**
     * Width and height are dp multiplied by density: 300 at density 2.75 gives 825 pixels.
     */
    public CustomDialog(Context context, int width, int height, int layout,int style) {
        super(context, style);
        customView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(customView);
        window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        float density = getDensity(context);
        LogUtils.d("devuser", "density:" + density);

        windowParams.width = (int) (width*density);
        windowParams.height =(int) (height*density);
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    /**
     * Raw pixel size with the caller's gravity; several shorter constructors chain here before
     * resizing.
     */
    public CustomDialog(Context context, int width, int height, int layout,int style,int gravity) {
        super(context, style);
        customView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(customView);
        window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        float density = getDensity(context);
        LogUtils.d("devuser", "density:" + density);

        windowParams.width = width;
        windowParams.height =height;
        windowParams.gravity = gravity;
        window.setAttributes(windowParams);
    }

    public CustomDialog(Context context, int layout, int style) {
        // Delegates with the defaults, so the window is 300 by 200 dp.
        this(context, default_width, default_height, layout, style);
    }

    public CustomDialog(Context context, int layout, int style,int gravity) {
        this(context, default_width, default_height, layout, style,gravity);
        // After the chained constructor has set a raw 300 by 200 pixels, the layout is inflated
        // again and replaces the content view, so getCustomView returns this second copy. The size
        // is then rescaled as dp.
        customView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(customView);
        window = getWindow();
        float density = getDensity(context);
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.gravity = gravity;
        localLayoutParams.width = (int) (default_width * density);
        localLayoutParams.height = (int) (default_height * density);
        window.setAttributes(localLayoutParams);
    }

    public CustomDialog(Context context, int layout, int style,int gravity,boolean flag) {
        this(context, default_width, default_height, layout, style,gravity);
        customView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(customView);
        window = getWindow();
        float density = getDensity(context);
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.gravity = gravity;
        localLayoutParams.width = (int) (default_width * density);
        // Same as the previous constructor, except the height is 230 dp.
        localLayoutParams.height = (int) (230 * density);
        window.setAttributes(localLayoutParams);
    }

    public CustomDialog(Context context, int layout) {
        // Anchors the dialog top-right with the Customdialog_theme style, then replaces the
        // content with a fresh inflation sized from the 140dp and 120dp dimension resources.
        this(context, default_width, default_height, layout, R.style.Customdialog_theme, Gravity.TOP|Gravity.RIGHT);
        customView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(customView);
        window = getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.gravity = Gravity.TOP|Gravity.RIGHT;
        localLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.distance_120dp);
        localLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.distance_140dp);
        window.setAttributes(localLayoutParams);
    }

    private float getDensity(Context context) {
        // Density is the display's scale from dp to pixels, such as 2.0 where 1dp is 2 pixels.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    public void showDialog(int showModel, int anim) {
        // Any exception from applying the animation or showing is caught and dropped without a
        // trace.
        try {
            windowDeploy(showModel, anim);
            // 设置点击屏幕Dialog消失
            setCanceledOnTouchOutside(true);
            show();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike showDialog, neither outside taps nor the back key close the dialog, so it stays until
     * code dismisses it.
     */
    public void allShowDialog(int showModel, int anim) {
        windowDeploy(showModel, anim);
        // 设置点击屏幕Dialog 不消失
        setCanceledOnTouchOutside(false);
        // 设置返回键不可取消
        setCancelable(false);
        show();
    }

    /**
     * anim is read only for SHOWMODE_DIY, and a showModel outside the constants leaves the window
     * animation unchanged.
     */
    public void windowDeploy(int showModel, int anim) {
        if (showModel == SHOWMODE_DIY)
            window.setWindowAnimations(anim);
        else if (showModel == SHOWMODE_SCAlE)
            window.setWindowAnimations(R.style.dialogWindowAnim_scale);
        else if (showModel == SHOWMODE_ALPHA)
            window.setWindowAnimations(R.style.dialogWindowAnim_alpha);
        else if (showModel == SHOWMODE_TRANSLATE) {
            window.setWindowAnimations(R.style.dialogWindowAnim_translate);
        } else if (showModel == SHOWMODE_ROTATE) {
            window.setWindowAnimations(R.style.dialogWindowAnim_rotate);
        }else if (showModel == SHOWMODE_BOTTOM) {
            window.setWindowAnimations(R.style.dialogWindowAnim_bottom);
        }else if (showModel == SHOWMODE_TOP) {
            window.setWindowAnimations(R.style.AnimTop);
        }
    }

    /**
     * The root inflated from the layout, for looking up child views; for constructors that inflate
     * twice it is the later copy.
     */
    public View getCustomView() {
        return customView;
    }

}
