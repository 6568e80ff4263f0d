/*
 * Base for fragments that load data only while visible. setUserVisibleHint records visibility in
 * isVisible and calls onVisible, which calls the subclass's loadingData. The class also keeps the
 * attach context for a loading dialog. It runs Rx requests on the io scheduler and delivers their
 * results on the Android main thread.
 */
package com.zalvafen.smarthome.ui.sdn.fragment;

import android.app.Dialog;
import android.content.Context;

import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.utils.DlgUtil;
import com.zalvafen.smarthome.utils.LogUtils;

public abstract class SDNBaseFragment extends BaseFragment {

    private Dialog shapeLoadingDialog;
    private Context context;
    /**
     * Read by subclasses in loadingData; it stays false until setUserVisibleHint reports the
     * fragment visible.
     */
    protected boolean isVisible;

    @Override
    protected void lazyLoad() {}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {

        loadingData();
    }

    protected void onInvisible() {
    }

    protected abstract void loadingData();

    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.d("====onAttach=======" + getContext());
        // Kept because showLoadingDialog builds its dialog from this context.
        this.context = context;
    }

    protected void showLoadingDialog() {
        LogUtils.d("====getContext=======" + context);
        shapeLoadingDialog = DlgUtil.createLoadingDlg(context,true, "请稍后...");
        shapeLoadingDialog.show();
    }

    public void addSubscription(rx.Observable observable, rx.Subscriber subscriber) {
        addSubscribe(observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    /**
     * Does nothing when no dialog was created or the dialog is already closed.
     */
    protected void dismissLoadingDialog() {
        if (shapeLoadingDialog != null && shapeLoadingDialog.isShowing())
            shapeLoadingDialog.dismiss();
    }
}
