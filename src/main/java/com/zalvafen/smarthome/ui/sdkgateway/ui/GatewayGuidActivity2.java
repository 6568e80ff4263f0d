/*
 * Runs the gateway install-guide page. After a 3.5 second delay it walks the TyAuth SDK through
 * four steps: login, bind, reading gateway info, then unbind. Each step starts from the previous
 * step's success callback. Every error along the chain, and the final unbind result, ends in
 * jumpToResult, which opens one of two result pages and closes this one. Meanwhile a pool thread
 * animates the tip text every half second until the page finishes. The AddDeviceBean arrives in
 * the intent and is passed on, carrying the MAC on success.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseApplication;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.sdkjd.test.GsonUtils;
import com.zalvafen.smarthome.utils.SPUtil;

import java.util.concurrent.TimeUnit;

import telvefen.auth.TyAuth;
import telvefen.auth.TywgCallback;

public class GatewayGuidActivity2 extends BaseActivity {

    private TextView next, tip;
    private BaseActivity mContext;
    private TextView btn_right;

    /**
     * Failure-page message used by every error path except a bind error, which shows the SDK's own
     * message instead.
     */
    private String errorTag="未发现可用的网关设备，请重试";
    private AddDeviceBean bean;
    /**
     * Gateway version passed to the success page. It starts as "1" in initViews and is replaced
     * with the first gateway's version in unbind before that page can open.
     */
    private String version;

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        toolbarTitle.setText("安装指导");
        btn_right.setText(getString(R.string.edit));
        btn_right.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    @Override
    protected void initViews() {
        version="1";
        initTitle();
        mContext = this;
        // Read from the "bean" extra that toThisPage writes. jumpToResult forwards it to either
        // result page and writes the MAC into it on success.
        bean= (AddDeviceBean) getIntent().getSerializableExtra("bean");
        next = (TextView) findViewById(R.id.next);
        tip = (TextView) findViewById(R.id.tip);
        // Seeds the dot animation, which getTip moves through "." to ".." to "..." to empty and
        // back to "." every 500 ms.
        tip.setText(".");
        TyAuth.getInstance().setLog(true);
        // The Handler is created on the main thread, so loginSDK starts there 3500 ms after setup.
        // It is not cancelled when the page closes, and jumpToResult's finishing check is what
        // keeps a late result from opening a page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginSDK();
            }
        }, 3500);
        // Animate the trailing dots of the tip until the page goes away
        BaseApplication.scheduledThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                // The loop holds a pool thread for the page's whole life. The finishing and
                // destroyed flags are checked only before each 500 ms sleep, so one more update
                // can be posted after closing begins.
                while (!mContext.isFinishing() && !mContext.isDestroyed()) {
                    SystemClock.sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The next value is derived from what is on screen, so the read and
                            // the write both happen on the UI thread.
                            tip.setText(getTip(tip.getText().toString()));
                        }
                    });

                }
            }
        }, 0, TimeUnit.SECONDS);
    }

    /**
     * Any text outside the four-step cycle maps to the empty string, so the cycle restarts on the
     * next tick.
     */
    private String getTip(String s) {
        String text = "";
        switch (s) {
            case "":
                text = ".";
                break;
            case ".":
                text = "..";
                break;
            case "..":
                text = "...";
                break;
            case "...":
                text = "";
                break;
            default:
                break;
        }
        return text;
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gateway_guid2;
    }

    /**
     * Wraps the bean in a Bundle under the "bean" key that initViews reads back.
     */
    public static void toThisPage(Activity context, AddDeviceBean bean) {
        Intent intent = new Intent(context, GatewayGuidActivity2.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("bean",bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 绑定
     */
    private void bind() {
        // Second step, run from the login success callback. A success moves on to getInfo.
        TyAuth.getInstance().bindTywg(mContext, new TywgCallback() {
            @Override
            public void tywgSuccess(String s) {
                Log.e("tag", "网关绑定success： " + s);
                getInfo();
            }

            @Override
            public void tywgError(int i, String s) {
                Log.e("tag", "网关绑定error： " + s);
                // A bind error puts the SDK's message s on the failure page rather than errorTag.
                jumpToResult(s, false);
            }
        });
    }

    private void getInfo() {
        // Third step. The success payload is JSON that unbind parses into GatewayInfo.
        TyAuth.getInstance().getInfoTywg(mContext, new TywgCallback() {
            @Override
            public void tywgSuccess(String s) {
                Log.e("tag", "网关success： " + s);
                unbind(s);
            }

            @Override
            public void tywgError(int i, String s) {
                Log.e("tag", "网关error： " + s);
                jumpToResult(errorTag, false);
            }
        });
    }

    /**
     * The gateway is unbound right after its info is read, and the MAC goes to the result page
     * only if that unbind succeeds. If parsing fails or the list is empty, the failure page opens.
     */
    private void unbind(String s) {
        try {
            // Only the first list entry is used. Its MAC is kept in a local so the unbind callback
            // can hand it on, and version is set here so the success page receives it.
            GatewayInfo gatewayInfo = (GatewayInfo) GsonUtils.parseData(s, GatewayInfo.class);
            String mac = gatewayInfo.getList().get(0).getMac();
            version=gatewayInfo.getList().get(0).getVersion();
            TyAuth.getInstance().unbindTywg(mContext, gatewayInfo.getList().get(0).getMac(), new TywgCallback() {
                @Override
                public void tywgSuccess(String s) {
                    jumpToResult(mac, true);
                }

                @Override
                public void tywgError(int i, String s) {
                    jumpToResult(errorTag, false);
                }
            });
        } catch (Exception e) {
            jumpToResult(errorTag, false);
        }
    }

    private void loginSDK() {
        // Login uses the token held by SPUtil. Its success starts bind, so no two SDK steps run at
        // once.
        String usertoken = SPUtil.getInstance().getUserToken();
        Log.e("tag", "登陆参数");
        TyAuth.getInstance().loginTywg(mContext, usertoken, new TywgCallback() {
            @Override
            public void tywgSuccess(String s) {
                Log.e("tag", "登陆success： " + s);
                bind();
            }

            @Override
            public void tywgError(int i, String s) {
                Log.e("tag", "登陆error： " + s);
                jumpToResult(errorTag, false);
            }
        });
    }

    /**
     * On success the first argument is the gateway MAC. On failure it is the message shown on the
     * failure page. SDK callbacks arrive on the SDK's threads, so the page opens on the main
     * thread; they can arrive after the page is closing, so nothing opens once it is finishing or
     * destroyed.
     */
    private void jumpToResult(final String mac, final boolean is) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext.isFinishing() || mContext.isDestroyed()) return;
                // On failure the bean is forwarded without a MAC change.
                if (is)
                    bean.setMac(mac);
                if (is) {
                    ConectionResultPage1.toThisPage(mContext, bean, is, "读取到天翼网关\\n是否绑定？",version);
                } else {
                    ConectionResultPage2.toThisPage(mContext, bean, is, mac, R.drawable.wifi_failed);
                }
                // Closing this page after starting the next keeps the guide off the back stack, so
                // going back from a result page skips it.
                finish();
            }
        });
    }
}
