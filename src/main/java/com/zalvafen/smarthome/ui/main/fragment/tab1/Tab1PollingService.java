/*
 * Runs a repeating server poll for the device tab. Each round sends one update request for the
 * current user, then counts down on the shared scheduled thread pool before the next round starts.
 * The countdown length comes from the user's polling time, and it only moves while onResume has
 * set the flag, so paused time does not count. doTask starts the first round, and each round's
 * worker calls doTask again, so a single call keeps the cycle going.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab1;

import android.os.SystemClock;

import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseApplication;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Tab1PollingService {
    private final MainTab1Fragment tab1;
    private final BaseActivity mContext;

    private Tab1PollingService(BaseActivity context, MainTab1Fragment deviceListFragment) {
        mContext = context;
        this.tab1 = deviceListFragment;
    }


    /**
     * Returns a new object on every call.
     */
    public static synchronized Tab1PollingService getInstance(BaseActivity context, MainTab1Fragment tab1) {
        return new Tab1PollingService(context, tab1);
    }

    /**
     * While true, the countdown waits between polls. onPause sets it false, which holds the
     * countdown until onResume.
     */
    volatile boolean flag = false;

    public void onResume() {
        flag = true;
    }


    public void onPause() {
        flag = false;
    }

    /**
     * Seconds left in the current countdown. resetTaskTime writes it and the pool thread reads and
     * decrements it, which is why it is volatile.
     */
    volatile int taskTotleTime = 30;

    /**
     * Each round resets the count, sends the request, and schedules a worker with no delay. The
     * worker sleeps one second per step and decrements only while flag is true. With a polling
     * time of "30", the next round starts after about 30 resumed seconds.
     */
    public void doTask() {
        //重置轮询服务的时间
        resetTaskTime();
        getPushData();
        BaseApplication.scheduledThreadPool.schedule(
                new Runnable() {
                    @Override
                    public void run() {
                        while (taskTotleTime > 0) {
                            SystemClock.sleep(1000);
                            if (flag) {
                                taskTotleTime--;
                            }
                        }
                        doTask();
                    }
                }, 0, TimeUnit.SECONDS);
    }

    /**
     * No request is sent while offline. The response callbacks do nothing with the result.
     */
    private void getPushData() {
        if (!NetWorkUtil.isNetworkConnected()) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        BaseParams params = new BaseParams();
        params.setParam(map);

        Subscription subscribe = RetrofitManager.getInstance().createService()
                .updateDeviceDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {

                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(BaseBean netBaseBean) {

                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
        mContext.addSubscribe(subscribe);
    }

    private void resetTaskTime() {
        if (CommandConstant.user != null) {
            // The polling time is a decimal string parsed to whole seconds. If no user is set, the
            // previous count is kept.
            taskTotleTime = Integer.parseInt(CommandConstant.user.getPollingTime());
        }

    }

}
