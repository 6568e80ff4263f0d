/*
 * Gives fragments the same start as BaseActivity: layout, then initViews, then clickEvents.
 * lazyLoad fires from onViewCreated or setUserVisibleHint, whichever first finds the view created
 * and the page visible. OnCall is an empty default for the data callback, so subclasses override
 * it only when they need it.
 */
package com.zalvafen.smarthome.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvafen.smarthome.listener.updateDataCallback;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments: the view comes from getLayoutId(), then initViews(view) and
 * clickEvents() run. lazyLoad() runs once the view exists and the user can see the page. The
 * fragment's Rx subscriptions end with its view.
 */
public abstract class BaseFragment extends Fragment implements updateDataCallback {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * setUserVisibleHint can arrive before the view exists; this flag makes lazyLoad wait for
     * onViewCreated in that case.
     */
    private boolean viewCreated;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void clickEvents();

    protected abstract void lazyLoad();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        clickEvents();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to visible while the view lives, so lazyLoad can run more than once
        // for the same view.
        if (isVisibleToUser && viewCreated) {
            lazyLoad();
        }
    }

    @Override
    public void OnCall(Object data) {
    }

    public void addSubscribe(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        subscriptions.unsubscribe();
        // A fresh set is needed because the view may be created again later, and an unsubscribed
        // composite would cancel anything added to it at once.
        subscriptions = new CompositeSubscription();
        super.onDestroyView();
    }
}
