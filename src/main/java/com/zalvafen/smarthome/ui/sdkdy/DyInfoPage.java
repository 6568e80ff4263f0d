/*
 * Shows live readings and controls for one connected device and sends control commands through
 * DeviceManager. initViews binds the views, takes the device from the "deviceItem" extra and asks
 * DeviceManager whether the device is online. A reply of 1 makes DyPresenter fetch info by MAC,
 * and the result comes back through onLoading, onSuccess or onFaild; a reply of 0 opens the
 * offline page. Each control sends an operation code and value, and only when its Handler receives
 * what == 1 does it write the new value into the shared mDatabean and redraw through updateUI.
 * lastGear holds the gear that the add, reduce and seek bar controls aim for, and every redraw
 * resets it from mDatabean.
 */
package com.zalvafen.smarthome.ui.sdkdy;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseDevicePage;
import com.zalvafen.smarthome.ui.deviceshare.activity.ShareInfoActivity;
import com.zalvafen.smarthome.ui.main.activity.DeviceOfflineActivity;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkdy.m.DyInfoBean;
import com.zalvafen.smarthome.ui.sdkdy.p.DyPresenter;
import com.zalvafen.smarthome.ui.userCenter.v.DyView;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.Util;

import rx.functions.Action1;

public class DyInfoPage extends BaseDevicePage implements DyView {


    /**
     * Device passed in by the launching screen; its MAC keys the info request and its share type
     * decides whether the share button shows.
     */
    private DeviceNewBean.DataBean deviceItem;
    /**
     * Latest state reported by the device. It is null until the first successful fetch, so several
     * controls return early until then.
     */
    private DyInfoBean.DataBean mDatabean;
    private DeviceManager mDeviceManager;
    @BindView(R.id.valueTopValue)
    TextView valueTopValue;

    @BindView(R.id.tvStatusValue)
    TextView tvStatusValue;
    @BindView(R.id.tvStatus)
    TextView tvStatus;

    @BindView(R.id.tv1Value)
    TextView tv1Value;
    @BindView(R.id.tv2Value)
    TextView tv2Value;
    @BindView(R.id.tv3Value)
    TextView tv3Value;
    @BindView(R.id.tv4Value)
    TextView tv4Value;

    @BindView(R.id.levelValue)
    TextView levelValue;
    @BindView(R.id.rb1)
    ImageView rb1;
    @BindView(R.id.rb2)
    ImageView rb2;

    @BindView(R.id.rb22)
    ImageView rb22;

    @BindView(R.id.rb3)
    ImageView rb3;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.reduce)
    ImageView reduce;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.layer)
    RelativeLayout layer;
    @BindView(R.id.onOffText)
    TextView onOffText;
    private DyPresenter mDyPresenter;



    @Override
    @SuppressLint("HandlerLeak")
    protected void initViews() {
        mContext = this;
        ButterKnife.bind(mContext);
        mDyPresenter = new DyPresenter(this, mContext);
        deviceItem = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        initTitle();
        mDeviceManager = DeviceManager.getInstance(deviceItem, mContext);
        // Receives the online check result: 0 opens the offline page, 1 starts the info fetch, and
        // other values are ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        ToastUtil.ShowToast_long(mContext, "当前设备不在线");
                        DeviceOfflineActivity.toPageForRusult(mContext, deviceItem);
                        break;
                    case 1:
                        mDyPresenter.getInfo(deviceItem.getMac());
                        break;
                }
            }
        };
        DeviceManager.getInstance(mContext).isOnline(mContext, deviceItem, handler);
    }

    private void setShareClickedLis() {
        View rightView = toolbar.findViewById(R.id.btn_right0);
        // The share button appears only when the share type is "0"; the listener is attached
        // either way, but a GONE view cannot be tapped.
        if (TextUtils.equals("0", deviceItem.getShareType())) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }
        baseCliked(rightView, new Action1() {
            @Override
            public void call(Object o) {
                ShareInfoActivity.toThisPage(mContext, deviceItem);
            }
        });
    }

    @Override
    protected void clickEvents() {
        //分享
        setShareClickedLis();

        //自动控制
        baseCliked(rb1, new Action1() {
            @SuppressLint("HandlerLeak")
            @Override
            public void call(Object o) {
                if (mDatabean == null) return;
                // Toggles the mode: a current mode of 1 sends "0" and anything else sends "1". The
                // local copy changes only after the device confirms.
                final String vlaue = mDatabean.getMode() == 1 ? "0" : "1";
                mDeviceManager.operateDevice("OP000304", vlaue, new Handler() {
                    @Override
                    public void dispatchMessage(android.os.Message msg) {
                        if (msg.what == 1) {
                            mDatabean.setMode(Integer.parseInt(vlaue));
                            updateUI();
                        }

                    }
                });
            }
        });
        //电源键
        baseCliked(rb2, new Action1() {
            @SuppressLint("HandlerLeak")
            @Override
            public void call(Object o) {
                // Sends "1" and, on success, records switch status 0, which updateUI turns into
                // showing the covering layer.
                mDeviceManager.operateDevice("OP000302", "1", new Handler() {
                    @Override
                    public void dispatchMessage(android.os.Message msg) {
                        if (msg.what == 1) {
                            mDatabean.setSwitch_status(0);
                            updateUI();
                        }
                    }
                });

            }
        });

        //启动电源键
        baseCliked(rb22, new Action1() {
            @SuppressLint("HandlerLeak")
            @Override
            public void call(Object o) {
                // Mirror of rb2: sends "0" and on success records switch status 1, which hides the
                // layer.
                mDeviceManager.operateDevice("OP000302", "0", new Handler() {
                    @Override
                    public void dispatchMessage(android.os.Message msg) {
                        if (msg.what == 1) {
                            if (mDatabean != null) {
                                mDatabean.setSwitch_status(1);
                                updateUI();
                            }
                        }
                    }
                });

            }
        });

        //定时开机
        baseCliked(rb3, new Action1() {
            @Override
            public void call(Object o) {
                showListDialog();
            }
        });

        //加档
        baseCliked(add, new Action1() {
            @Override
            public void call(Object o) {
                // lastGear may reach -1 or 6 here; changeGear pulls it back into 0..5 without
                // sending anything.
                lastGear++;
                changeGear();

            }
        });
        //减挡
        baseCliked(reduce, new Action1() {
            @Override
            public void call(Object o) {
                lastGear--;
                changeGear();
            }
        });

        //拦截所有点击事件
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //seekbar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int prross = seekBar.getProgress();
                // Only a released drag changes the gear. gearByProgress also snaps the bar to the
                // middle of its band, and that programmatic setProgress does not re-enter this
                // touch callback.
                lastGear = gearByProgress(prross);
                changeGear();
            }
        });
        // Progress 5 is the position getProssByGear gives for gear 0, matching lastGear's initial
        // value until data arrives.
        seekBar.setProgress(5);//每一挡为10

    }

    private void showListDialog() {
        final String[] items = {"1个小时", "2个小时", "4个小时", "8个小时", "关闭定时"};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(mContext);
        listDialog.setTitle("选择开关机时间");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which 下标从0开始
                int timeValue = 1;
                // The list index maps to 1, 2, 4 and 8 hours, and the last entry maps to 0, so
                // tapping the fourth item sends 8. Timing 0 is drawn with the timer-off icon in
                // updateUI.
                switch (which) {
                    case 0:
                        timeValue = 1;
                        break;
                    case 1:
                        timeValue = 2;
                        break;
                    case 2:
                        timeValue = 4;
                        break;

                    case 3:
                        timeValue = 8;
                        break;
                    case 4:
                        timeValue = 0;
                        break;
                }
                orderTime(timeValue);
            }
        });
        listDialog.show();
    }

    @SuppressLint("HandlerLeak")
    private void orderTime(final int timeValue) {
        // Skips the request before data arrives or when the chosen value equals the current
        // timing, so picking the active option again sends nothing.
        if (mDatabean == null || mDatabean.getTiming() == timeValue) return;
        mDeviceManager.operateDevice("OP000305", timeValue + "", new Handler() {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    {
                        mDatabean.setTiming(timeValue);
                        updateUI();
                    }
                }

            }
        });
    }

    /**
     * Maps a raw progress to a gear in bands of 10 and snaps the bar to the band's midpoint. For
     * example, 27 gives gear 2 and progress 25, and 50 or more gives gear 5 at 55. Below 10 the
     * bar is set to 5, but that case falls through to the final else, so the first assignment of 5
     * is overwritten and the returned gear is 0.
     */
    public int gearByProgress(int prross) {
        int gear = 5;
        if (prross < 10) {
            gear = 5;
            seekBar.setProgress(5);
        }
        if (prross >= 10 && prross < 20) {
            gear = 1;
            seekBar.setProgress(15);
        } else if (prross >= 20 && prross < 30) {
            gear = 2;
            seekBar.setProgress(25);
        } else if (prross >= 30 && prross < 40) {
            gear = 3;
            seekBar.setProgress(35);
        } else if (prross >= 40 && prross < 50) {
            gear = 4;
            seekBar.setProgress(45);
        } else if (prross >= 50) {
            gear = 5;
            seekBar.setProgress(55);
        } else {
            gear = 0;
        }
        return gear;
    }

    @SuppressLint("HandlerLeak")
    private void changeGear() {
        // Out-of-range targets are clamped and dropped rather than sent: pressing add at gear 5
        // makes lastGear 6, which is reset to 5 with no command.
        if (lastGear < 0) {
            lastGear = 0;
            return;
        }
        if (lastGear > 5) {
            lastGear = 5;
            return;
        }

        // Nothing is sent before data arrives or when the target equals the device's reported
        // gear.
        if (mDatabean == null || lastGear == mDatabean.getGear()) return;

        final String vlaue = lastGear + "";
        // The gear goes out as its decimal string and is parsed back on success, so the stored
        // gear is exactly the value that was sent.
        mDeviceManager.operateDevice("OP000303", vlaue, new Handler() {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    {
                        mDatabean.setGear(Integer.parseInt(vlaue));
                        updateUI();
                    }
                }
            }
        });
    }

    /**
     * Target gear for add, reduce and the seek bar. updateUI overwrites it with the reported gear,
     * while a failed command leaves it at the attempted value, so the next step starts from there.
     */
    private int lastGear = 0;

    /**
     * Set by initTitle and read by setShareClickedLis, so initTitle must have run before
     * clickEvents looks up the share button.
     */
    Toolbar toolbar;

    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitleTextView = (TextView) findViewById(R.id.toolbar_title);
        mTitleTextView.setText("发现设备");
    }

    @Override
    protected void reload() {
    }


    @Override
    public void onLoading() {
        shapeLoadingDialog.show();
    }

    /**
     * Closes the loading dialog opened in onLoading and shows the failure text instead.
     */
    @Override
    public void onFaild(String faild) {
        shapeLoadingDialog.dismiss();
        DialogUtil.showSingleConfirmDialog(faild, mContext);
    }

    @Override
    public void onSuccess(Object o) {
        shapeLoadingDialog.dismiss();
        DyInfoBean bean = (DyInfoBean) o;
        // Only a retCode of "000000" counts as success here. Any other code shows the server
        // message and keeps the previous state; retCode must be non-null for equals to be called.
        if (bean.getRetCode().equals("000000")) {
            mDatabean = bean.getData();
            updateUI();

        } else {
            DialogUtil.showSingleConfirmDialog(bean.getRetMsg(), mContext);
        }


    }

    /**
     * Redraws everything from mDatabean and resyncs lastGear and the seek bar to the reported
     * gear, so gear 3, for example, puts the bar at 35.
     */
    private void updateUI() {
        if (mDatabean == null) return;
        lastGear = mDatabean.getGear();
        seekBar.setProgress(getProssByGear(lastGear));

        //value
        String pm25 = "<font>" + Util.getRounding(mDatabean.getPm2_5()) + "<small>μg/m3</small></font>";
        // Each reading is rounded by Util.getRounding and wrapped in HTML so that Html.fromHtml
        // renders the unit smaller than the number.
        String temp = "<font>" + Util.getRounding(mDatabean.getTemp()) + "<small> ℃</small></font>";
        String humi = "<font>" + Util.getRounding(mDatabean.getHumidity()) + "<small>%RH</small></font>";
        String co2 = "<font>" + Util.getRounding(mDatabean.getCo2()) + "<small>ppm</small></font>";
        String voc = "<font>" + Util.getRounding(mDatabean.getTvoc()) + "<small> mg/m3</small></font>";

        valueTopValue.setText(Html.fromHtml(pm25));
        tv1Value.setText(Html.fromHtml(temp));
        tv2Value.setText(Html.fromHtml(humi));
        tv3Value.setText(Html.fromHtml(co2));
        tv4Value.setText(Html.fromHtml(voc));

        //status
        tvStatusValue.setText(mDatabean.getStrainer());
        levelValue.setText(mDatabean.getAirDesc());
        // getAirColor must return a string that Color.parseColor accepts, such as #RRGGBB,
        // otherwise parseColor throws.
        levelValue.setTextColor(Color.parseColor(mDatabean.getAirColor()));
        //自动控制
        rb1.setImageResource(mDatabean.getMode() == 0 ? R.drawable.dy_atuo_off : R.drawable.dy_auto_on);
       //关闭电源
        rb2.setImageResource(R.drawable.dy_close);
        //定时
        rb3.setImageResource(mDatabean.getTiming() == 0 ? R.drawable.dy_ds_off : R.drawable.dy_ds_on);
        //电源是否开启
        layer.setVisibility(mDatabean.getSwitch_status() == 0 ? View.VISIBLE : View.GONE);
        // Status 0 shows the layer and hides this text, and status 1 does the reverse; any other
        // value hides both. INVISIBLE keeps the text's space in the layout.
        onOffText.setVisibility(mDatabean.getSwitch_status() == 1 ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.di_main_page;
    }

    /**
     * Inverse of the snapping in gearByProgress: gear n from 0 to 5 gives 10n + 5, so gear 4 gives
     * 45, and any other gear gives 0.
     */
    public int getProssByGear(int gear) {
        int prross = 0;
        switch (gear) {
            case 0:
                prross = 5;
                break;
            case 1:
                prross = 15;
                break;
            case 2:
                prross = 25;
                break;
            case 3:
                prross = 35;
                break;
            case 4:
                prross = 45;
                break;
            case 5:
                prross = 55;
                break;
        }

        return prross;
    }

}
