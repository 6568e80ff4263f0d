/*
 * Shows the user's avatar full screen and lets the user replace it. The edit button opens
 * IconUtil's picture dialog, and the picked image comes back through onActivityResult. That image
 * is uploaded by UserPresnter, which reports through the UserView callbacks. On success, the new
 * picture URL is written to CommandConstant.user and shown, and an optional activity offer in the
 * same response opens a task dialog that links to a web page.
 */
package com.zalvafen.smarthome.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.imagepicker.bean.ImageItem;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.sdkjd.test.GsonUtils;
import com.zalvafen.smarthome.ui.userCenter.m.ActivityBean;
import com.zalvafen.smarthome.ui.userCenter.m.UserPicInfo;
import com.zalvafen.smarthome.ui.userCenter.p.UserPresnter;
import com.zalvafen.smarthome.ui.userCenter.v.UserView;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.IconUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

import rx.functions.Action1;

public class SingleActivity extends BaseActivity implements UserView {

    private SingleActivity mContext;
    private PhotoDraweeView mPhotoDraweeView;
    private UserPresnter userPresenter;
    private CustomDialog dlg;
    private TextView btn_right;

    @Override
    public int getLayoutId() {
        // Fresco is initialized here, so it must run before the layout holding the PhotoDraweeView
        // is inflated; drawee views need Fresco set up first.
        Fresco.initialize(this);
        return com.zalvafen.smarthome.R.layout.activity_single;
    }

    @Override
    protected void initViews() {


        mContext = this;
        userPresenter = new UserPresnter(this);
        // IconUtil keeps this activity for showPicDialog, which later starts the picker whose
        // result arrives in onActivityResult.
        IconUtil.init(mContext);

        mPhotoDraweeView = (PhotoDraweeView) findViewById(com.zalvafen.smarthome.R.id.photo_drawee_view);
        mPhotoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {

            }

        });
        mPhotoDraweeView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {

            }
        });
        mPhotoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so nothing else reacts to it.
                return true;
            }
        });
        loadImageALLView(mContext, mPhotoDraweeView, CommandConstant.user.getHeadPicpath(), R.drawable.ic_placeholder);

    }

    public void startAnimationSet() {
        // Scales from 0 to 1.4 times on both axes around the view's centre (pivot 0.5, 0.5),
        // combined with the top_in animation. AnimationSet(true) makes both share one
        // interpolator.
        ScaleAnimation scaleAinimation = new ScaleAnimation(0f, 1.4f, 0f, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_in);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAinimation);
        animationSet.addAnimation(animation);

        mPhotoDraweeView.startAnimation(animationSet);

    }

    @Override
    protected void clickEvents() {
        baseCliked(findViewById(com.zalvafen.smarthome.R.id.tvEdit), new Action1() {
            @Override
            public void call(Object o) {
                IconUtil.showPicDialog(mContext);
            }
        });
        // Tapping the touthView area closes the viewer.
        baseCliked(findViewById(com.zalvafen.smarthome.R.id.touthView), new Action1() {
            @Override
            public void call(Object o) {
                finish();
            }
        });

    }

    public static void toThisPage(Activity activity) {
        Intent intent = new Intent(activity, SingleActivity.class);
        // Sets the rotate-in transition on the calling activity before it starts this one.
        activity.overridePendingTransition(R.anim.dialog_enter_anim_rotate, R.anim.dialog_enter_anim_rotate);
        activity.startActivity(intent);
    }

    /**
     * 处理图片
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //添加图片返回
        if (requestCode == 100 && resultCode == 1004) {
            // Only the result pair 100/1004 with "extra_result_items" is handled; a missing list
            // shows a failure dialog, and other codes are ignored.
            if (data != null && data.getSerializableExtra("extra_result_items") != null) {

                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // Only the first picked image is uploaded. The URL comes from the
                    // "smarthome.uploadNewUrl" system property, with a built-in default when that
                    // property is unset.
                    userPresenter.uploadUserIocn(mContext, images.get(0), System.getProperty("smarthome.uploadNewUrl", "https://smarthome.example/upload/UploadNewServlet"));

                }
            } else {
                DialogUtil.showSingleConfirmDialog("图片处理失败", mContext);
                return;
            }
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onFaild(String msg) {
        // A failed upload only hides the loading dialog; the old avatar stays in place.
        mContext.shapeLoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Object o) {
        mContext.shapeLoadingDialog.dismiss();
        // The presenter's result is turned into a string and parsed as UserPicInfo JSON; a null
        // result or null data skips both steps below.
        UserPicInfo info = (UserPicInfo) GsonUtils.parseData(String.valueOf(o), UserPicInfo.class);
        if (info != null && info.getData() != null) {
            String headImg = info.getData().getPicpathUrl();
            // The new URL is saved on the shared user object, so screens that read
            // CommandConstant.user see the new avatar too.
            CommandConstant.user.setHeadPicpath(headImg);
            mContext.loadImageALLView(mContext, mPhotoDraweeView, headImg);
        }
        if (info != null && info.getData() != null) {
            final ActivityBean mActivityBean = info.getData().getActivity();
            // Most uploads carry no activity offer; the dialog is shown only when getActivity()
            // returns one.
            if (mActivityBean == null) {
                return;
            }
            dlg = DialogUtil.showTaskDlg(mActivityBean, mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    // Dismisses the offer dialog and opens the offer's URL in the mart web view.
                    MartWebViewActivity.loadUrl(mContext, mActivityBean.getUrl(), "");
                }
            });
        }
    }
}
