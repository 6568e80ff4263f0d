/*
 * Installation-guide screen shown while adding a device. toThisPage packs an AddDeviceBean under
 * the "bean" extra, and initViews reads it back to pick the guide image from the device type. Both
 * the Next button and an RxBus "action_success" event carrying this class's name lead to access(),
 * which fetches a token through JdSdkDeviceUtils and, on success, starts authorization for the
 * same bean. The bus subscription made in initViews is released in onDestroy.
 */
package com.zalvafen.smarthome.ui.sdkjd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseCallback;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.sdkjd.test.JdSdkDeviceUtils;
import com.zalvafen.smarthome.utils.sdn.RxBus;

import rx.Observable;
import rx.functions.Action1;

public class BullGuidActivity extends com.zalvafen.smarthome.base.BaseActivity {

    /**
     * RxBus tag whose String payload is compared against a screen's class name to decide which
     * screen reacts.
     */
    public static final String action_success="action_success";
    public static final String action_failed="action_failed";
    private View next;
    private Observable<String> mObservable1;
    private BullGuidActivity mContext;
    private ImageView main_img;
    private AddDeviceBean bean;



    @Override
    protected void initViews() {
        mContext = this;
        initTitle("安装指导");
        next = findViewById(R.id.next);
        main_img=((ImageView) findViewById(R.id.main_img));
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        // The activity must be opened with a non-null bean whose device type is not null, since
        // switching on a null String throws NullPointerException.
        main_img.setImageResource(getImgRid(bean. getDeviceType()));
        initObserver();
    }

    private void initObserver() {
        mObservable1 = RxBus.get().register(action_success, String.class);
        mObservable1.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The dialog is dismissed for every event on this tag, before the class-name
                // check, so events meant for other screens also close it.
                shapeLoadingDialog.dismiss();
                if (TextUtils.equals(mContext.getClass().getName(), s)) {
                    access();
                }
            }
        });
    }


    @Override
    protected void clickEvents() {
        baseCliked(next, new Action1() {
            @Override
            public void call(Object o) {
                access();
            }
        });
    }

    private void access() {
        (JdSdkDeviceUtils.getInstance(mContext)).getJDToken(new BaseCallback() {
            @Override
            public void onSuceess(String s) {
                (JdSdkDeviceUtils.getInstance(mContext)).jdAuthorize(bean);
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bullguid;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering with the same tag and observable stops this screen from receiving events
        // after it is destroyed.
        RxBus.get().unregister(action_success,mObservable1);
    }

    private void initTitle(String titleStr) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(titleStr);
    }


    public static void toThisPage(Activity activity, AddDeviceBean addDeviceBean) {
        Intent intent = new Intent(activity, BullGuidActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",addDeviceBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private int getImgRid(String deviceType) {
        int iconRid = R.drawable.bull_guid;
        // Only "1012" changes the image, to gn_usb; "1010", "1013" and any other type keep the
        // default bull_guid drawable.
        switch (deviceType){
            case "1010":

                break;
            case "1012":
                iconRid = R.drawable.gn_usb;
                break;
            case "1013":

                break;

        }
        return iconRid;
    }
}
