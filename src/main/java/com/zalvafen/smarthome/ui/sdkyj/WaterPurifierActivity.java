/*
 * Device screen that switches between water-quality, filter-use and water-use fragments through
 * three radio buttons. The device record comes from the "deviceItem" extra: its name becomes the
 * title and its MAC is written to the static deviceSn. Only the first fragment is added at start.
 * The others are added to R.id.fragment_content the first time they are picked and afterwards only
 * shown or hidden, with mIndex tracking the visible one. A share button appears for the primary
 * account, and showNextTipView overlays a two-step highlight guide until an SPUtil flag for this
 * class is set.
 */
package com.zalvafen.smarthome.ui.sdkyj;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseDevicePage;
import com.zalvafen.smarthome.ui.deviceshare.activity.ShareInfoActivity;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkyj.fragment.UsedFilterFragment;
import com.zalvafen.smarthome.ui.sdkyj.fragment.UsedWaterFragment;
import com.zalvafen.smarthome.ui.sdkyj.fragment.WaterQualityFragment;
import com.zalvafen.smarthome.utils.SPUtil;

import rx.functions.Action1;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnTopPosStepCenterCallback;
import zhy.com.highlight.shape.RectLightShape;

/**
 * 净水器
 */

public class WaterPurifierActivity extends BaseDevicePage  implements View.OnClickListener {

    private WaterPurifierActivity mContext;
    private Fragment[] mFragments;
    /**
     * Set once the highlights are added, so they are added and shown at most once per instance.
     */
    boolean guidViewAdd = false;
    private RadioButton rbFilter,rbWaterQuality,rbUsedWater;
    private DeviceNewBean.DataBean device;
    private Toolbar toolbar;

    private TextView toolbarTitle;
    private  HighLight mHightLight;

   /**
    * Static, so the value is shared across instances and outlives this activity; a later screen
    * overwrites it.
    */
   public  static  String dataString="";
   public  static  String deviceSn="";

    /**
     * Index of the fragment currently shown. It starts at 0, matching the fragment added in
     * initFragment.
     */
    private int mIndex;

    @Override
    protected void reload() {

    }

    @Override
    protected void initViews() {
        mContext = this;
        initTitle();
        rbWaterQuality= (RadioButton) findViewById(R.id.rb_waterQuality);
        rbFilter= (RadioButton) findViewById(R.id.rb_filter);
        rbUsedWater= (RadioButton) findViewById(R.id.rb_usedWater);
        rbWaterQuality.setOnClickListener(this);
        rbFilter.setOnClickListener(this);
        rbUsedWater.setOnClickListener(this);
        device=  (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        // Without a device, the title, deviceSn and fragments are left unset.
        if (device==null){
            return;
        }
        toolbarTitle.setText("" + device.getName());
        deviceSn = device.getMac();
        initFragment();
    }
    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("设置");
        findViewById(R.id.right_title).setVisibility(View.GONE);
    }

    private void initFragment() {
        Fragment fragment = new WaterQualityFragment();
        mFragments = new Fragment[] {
                fragment,
                new UsedFilterFragment(),
                new UsedWaterFragment(),

        };
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_content, fragment);
        ft.commit();
        // Because mIndex is already 0, this call returns at once and does not hide or re-add the
        // fragment just committed.
        setIndexSelected(0);
    }
    private void setIndexSelected(int index) {

        // Tapping the tab that is already shown does nothing.
        if (mIndex == index) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (mFragments != null) {
            int length = mFragments.length;
        }
        // Hide  fragment
        ft.hide(mFragments[mIndex]);

        // show or add fragment
        if (!mFragments[index].isAdded()) {
            // Fragments after the first are added the first time they are picked. Later picks only
            // show them, so each keeps its views while hidden.
            ft.add(R.id.fragment_content, mFragments[index]).show(
                    mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();
        // mIndex is updated after the commit, so the next call hides this fragment.
        mIndex = index;
    }


    @Override
    protected void clickEvents() {
        setShareClickedLis();
    }
    private void setShareClickedLis() {
        //分享跳转
        final View btnRight0 = toolbar.findViewById(R.id.btn_right0);
        //0 主账号 1 分享账号
        if (TextUtils.equals("0",device.getShareType())) {
            // Any shareType other than "0", including null, hides the button, since
            // TextUtils.equals returns false for it.
            btnRight0.setVisibility(View.VISIBLE);
        } else {
            btnRight0.setVisibility(View.GONE);
        }

        baseCliked(btnRight0, new Action1() {
            @Override
            public void call(Object o) {
                ShareInfoActivity.toThisPage(mContext, device);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_water_purifier;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rb_waterQuality:
                setIndexSelected(0);
                break;
            case R.id.rb_filter:
                setIndexSelected(1);
                break;
            case R.id.rb_usedWater:
                setIndexSelected(2);
                break;
            default:
                break;
        }
    }

    public void showNextTipView(){

        // The key is the runtime class name. It is set to true when the highlights are first
        // shown, so later calls return here without building a guide.
        if (SPUtil.getInstance().getBoolean(this.getClass().getName(), false)) {

            return;
        }
        mHightLight = new HighLight(mContext)
                .anchor(
                    findViewById(R.id.activity_water_purifier))//如果是Activity上增加引导层，不需要设置anchor
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        // guidViewAdd ensures the two highlights are added and shown only once per
                        // instance, even if this callback runs again.
                        if (!guidViewAdd) {
                            mHightLight.addHighLight(R.id.rb_filter, R.layout.info_gravity,
                                    new OnTopPosStepCenterCallback(5), new RectLightShape(), "点击此处查看滤芯使用情况")
                                    .addHighLight(R.id.rb_usedWater, R.layout.info_gravity,
                                            new OnTopPosStepCenterCallback(5), new RectLightShape(), "点击此处查看家庭用水情况");
                            mHightLight.show();
                            guidViewAdd = true;
                            SPUtil.getInstance().putBoolean(WaterPurifierActivity.this.getClass().getName(), true);

                        }
                    }
                }).setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // Each click on the overlay moves to the next highlight, from the filter
                        // tab to the water-use tab.
                        mHightLight.next();
                    }
                });
    }
}
