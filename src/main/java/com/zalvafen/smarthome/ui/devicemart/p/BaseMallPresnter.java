/*
 * Queries the user's task activity and drives three payment SDKs (WXPay, PayTask, PaymentTask) for
 * a web page bridged through CallBackFunction. taskCompleted sends its result to the IView given
 * to the constructor. The payment methods take the page's payInfo string and send each outcome
 * back as a JSON string through the bridge callback. The gotoBestpay result does not come back
 * here: the hosting activity must pass its activity result to onBestPayCallBack, which only
 * handles request code 1000.
 */
package com.zalvafen.smarthome.ui.devicemart.p;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.cgs.utils.ToastUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.base.v.IView;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.devicemart.newmart.AlipayBean;
import com.zalvafen.smarthome.ui.sdkjd.test.GsonUtils;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.tsy.sdk.pay.weixin.WXPay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseMallPresnter {


    /**
     * Set once by the constructor; every taskCompleted outcome (offline error, failure message or
     * bean) goes to this view.
     */
    private IView iiew;



    public BaseMallPresnter(IView iiew){
        this.iiew=iiew;
    }

    /**
     * @Description:查询任务活动
     **/
    public void taskCompleted(final BaseActivity activity,String activityType){

        // When offline, the error is reported at once and no request is built or sent.
        if (!NetWorkUtil.isNetworkConnected()) {
            iiew.onFaild(activity.getResources().getString(R.string.empty_net_error));
            return;
        }
        Map<String,String> map=new HashMap<>();
        // Turns the id into a string by adding ""; CommandConstant.user must already be set or
        // this throws.
        map.put("userId", CommandConstant.user.getUserId()+"");
        map.put("activityType", activityType);

        BaseParams baseParams=new BaseParams();
        baseParams.setParam(map);

        // The request runs on the io scheduler and the callbacks run on the main thread, so iiew
        // can update views directly.
        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .taskCompleted(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<TaskCompletedBean>(activity) {
                    @Override
                    public void onSuccess(TaskCompletedBean taskCompletedBean) {
                        iiew.onSuccess(taskCompletedBean);

                    }

                    @Override
                    public void onFailure(String msg) {
                       iiew.onFaild(msg);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        activity.addSubscribe(subscription);
    }

    //微信支付
    public void doWXPay(final Context mContext, String payInfo,final CallBackFunction function) {
        try {


            // WXPay is initialised again on every call, before doPay uses its instance.
            WXPay.init(mContext, "YOUR_WECHAT_APP_ID");

            // Each outcome builds the same four-key map (errCode, errStr, returnKey "", type 1).
            // For example, success becomes a JSON object with errCode 0; its key order follows the
            // HashMap, not the order of the puts.
            WXPay.getInstance().doPay(payInfo, new WXPay.WXPayResultCallBack() {

                @Override
                public void onSuccess() {
                    Map<String,Object> map=new HashMap<>();
                    map.put("errCode",0);
                    map.put("errStr","支付成功");
                    map.put("returnKey", "");
                    map.put("type",1);
                    JSONObject obj = new JSONObject(map);
                    function.onCallBack(obj.toString());






                }

                @Override
                public void onError(int errCode) {
                    // SDK code 2 is reported as errCode -1 and code 3 as -2. Code 1 only shows a
                    // toast, and any other code sends nothing back, so the page gets no callback
                    // in those cases.
                    switch (errCode) {
                        case 1:
                            ToastUtil.ShowToast_long(mContext, "未安装微信或微信版本过低");
                            break;
                        case 2:
                        {
                            Map<String,Object> map=new HashMap<>();
                            map.put("errCode",-1);
                            map.put("errStr","参数错误");
                            map.put("returnKey", "");
                            map.put("type",1);
                            JSONObject obj = new JSONObject(map);
                            function.onCallBack(obj.toString());
                        }
                            break;
                        case 3:
                        {
                            Map<String,Object> map=new HashMap<>();
                            map.put("errCode",-2);
                            map.put("errStr","支付失败");
                            map.put("returnKey", "");
                            map.put("type",1);
                            JSONObject obj = new JSONObject(map);
                            function.onCallBack(obj.toString());
                        }

                            break;
                    }

                }

                @Override
                public void onCancel() {
                    Map<String,Object> map=new HashMap<>();
                    // Cancel uses the same errCode -2 as SDK failure code 3, so the page can only
                    // tell them apart by errStr.
                    map.put("errCode",-2);
                    map.put("errStr","支付取消");
                    map.put("returnKey", "");
                    map.put("type",1);
                    JSONObject obj = new JSONObject(map);
                    function.onCallBack(obj.toString());

                }
            });
        } catch (Exception e) {

            // An exception from init or doPay only shows a toast; the bridge callback is not
            // called.
            ToastUtil.ShowToast_long(mContext, "支付订单信息缺失");
        }

    }
    //支付宝支付
    public void doAlipay( final BaseActivity mContext,final String payInfo,final CallBackFunction function) {
        try{
            final String paramStr;

            // payInfo must be JSON that GsonUtils maps onto AlipayBean. A parse failure, or a null
            // bean hitting getOrderString, ends in the catch below.
            AlipayBean alipayBean = (AlipayBean) GsonUtils.parseData(payInfo, AlipayBean.class);
            paramStr = alipayBean.getOrderString();
            final PayTask mPayTask = new PayTask(mContext);


            // payV2 blocks until the payment ends, so it runs on its own thread and posts the
            // result back to the UI thread for the bridge.
            Thread payThread = new Thread(new Runnable() {

                public void run() {

                    Map<String, String> result = mPayTask.payV2(paramStr, true);
                    // The SDK's result map is passed through unchanged, so the page receives the
                    // SDK's own result keys.
                    final JSONObject json = new JSONObject(result);
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            // 将异步结果通知前端
                            function.onCallBack(json.toString());
                        }
                    });

                }
            });
            payThread.start();

        }catch (Exception e){
            // Only catches setup and parse errors; anything thrown inside payThread is not caught
            // here.
            ToastUtil.ShowToast_long(mContext, "支付订单信息缺失");
        }



    }

    /**
     * @Description:翼支付去支付
     **/
    public void gotoBestpay(BaseActivity activity, String payInfo) {

        try{
            JSONObject obj= new JSONObject(payInfo);
            // opt gives null for a missing key, so the order string falls back to "" instead of
            // throwing. Input that is not valid JSON still throws and reaches the toast.
            Object orderString=obj.opt("orderString")==null?"":obj.opt("orderString");

            PaymentTask paymentTask = new PaymentTask(activity);
            paymentTask.pay(orderString.toString());


        }catch (Exception e){
            ToastUtil.ShowToast_long(activity, "支付订单信息缺失");
        }




    }

    public void onBestPayCallBack(final BaseActivity activity, int requestCode, int resultCode, Intent data, final CallBackFunction
            bestFunction){
        // Other request codes are ignored.
        if(requestCode==1000){//翼支付的回调

            // A missing intent or callback ends here silently, and the page gets no result.
            if(data == null){
                return;
            }
            if(bestFunction==null){
                return;
            }

            // A null or empty extra becomes "". For example, no extra with resultCode 0 yields
            // {"result":"","resultCode":0,"plateform":"android"} in some key order.
            String result = TextUtils.isEmpty(data.getStringExtra("result"))?"":data.getStringExtra("result");

            Map<String,Object> map=new HashMap<>();
            map.put("result", result);
            map.put("resultCode",resultCode);
            map.put("plateform","android");

            final JSONObject obj = new JSONObject(map);



            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bestFunction.onCallBack(obj.toString());
                }
            });

        }
    }


}
