/*
 * Static factories that build, configure and return the app's dialogs, mostly by inflating a
 * layout into a CustomDialog, calling showDialog on it, looking up child views by id, filling
 * their text and wiring click handlers. Most methods follow the same path: a null listener falls
 * back to a handler that only dismisses, while a non-null listener either replaces that dismissal,
 * so the caller must close the dialog, or is wrapped so dismissal follows it. Two methods use
 * AlertDialog.Builder to send the user to a system settings page. The task popups share the static
 * CommandConstant.task, which they reset to null when the popup is closed in certain ways.
 */
package com.zalvafen.smarthome.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.deviceshare.activity.ShareUtil;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareInfoBean;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareUserBean;
import com.zalvafen.smarthome.ui.main.activity.ScanToAddActivity;
import com.zalvafen.smarthome.ui.scene.activity.AddSceneMainPageActivity;
import com.zalvafen.smarthome.ui.sdkHaier.AddDeviceMainpageActivity;
import com.zalvafen.smarthome.ui.sdkgateway.ui.GatewayGuidActivity1;
import com.zalvafen.smarthome.ui.sdkgateway.ui.GatewayGuidActivity2;
import com.zalvafen.smarthome.ui.userCenter.m.ActivityBean;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.MLoadingDlg;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * dialog生成工具
 */
public class DialogUtil {

    /**
     * Single-button notice with the fixed "温馨提示" title and title as the body text; it cannot be
     * closed by back or an outside touch. A non-null listener replaces the default dismissal, so
     * that listener has to dismiss the dialog itself or the dialog stays on screen.
     */
    public static CustomDialog showSingleConfirmDialog(String title, String left, Context mContext, View.OnClickListener listener) {
        final CustomDialog sDialog = new CustomDialog(mContext, R.layout.scene_dialog, R.style.Customdialog_theme);
        sDialog.showDialog(2, 2);
        sDialog.setCancelable(false);
        TextView mAlertTitle = (TextView) sDialog.findViewById(R.id.tv_title);
        mAlertTitle.setText("温馨提示");
        TextView mAlertSubTitle = (TextView) sDialog.findViewById(R.id.tv_sub_title);
        // The button views are looked up through getCustomView() and the title views on the dialog
        // itself; each id must exist in scene_dialog or the following casts and setText calls fail
        // on a null view.
        TextView cancel = (TextView) sDialog.getCustomView().findViewById(R.id.dialog_alert_cancel);
        TextView confirm = (TextView) sDialog.getCustomView().findViewById(R.id.dialog_alert_confirm);
        mAlertSubTitle.setText(title);
        confirm.setText("确定");
        View viewLine = sDialog.findViewById(R.id.viewLine);
        // Hiding the cancel view and its divider line turns the two-button scene_dialog layout
        // into a one-button layout; the later setText(left) replaces the "确定" label, so the button
        // finally reads left.
        cancel.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        mAlertSubTitle.setText(title);
        confirm.setText(left);
        cancel.setVisibility(View.GONE);
        if (listener != null) {
            confirm.setOnClickListener(listener);
        } else {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sDialog.dismiss();

                }
            });
        }
        return sDialog;

    }


    /**
     * Same one-button notice, except that cancel decides whether back or an outside touch may
     * close it, and a non-null lis is wrapped rather than installed directly.
     */
    public static CustomDialog showSingleConfirmDialog(String title, String left, Context mContext, View.OnClickListener lis, boolean cancel) {
        final CustomDialog sDialog = new CustomDialog(mContext, R.layout.scene_dialog, R.style.Customdialog_theme);
        sDialog.showDialog(2, 2);
        sDialog.setCancelable(cancel);
        TextView mAlertTitle = (TextView) sDialog.findViewById(R.id.tv_title);
        mAlertTitle.setText("温馨提示");
        TextView mAlertSubTitle = (TextView) sDialog.findViewById(R.id.tv_sub_title);
        TextView cancels = (TextView) sDialog.getCustomView().findViewById(R.id.dialog_alert_cancel);
        TextView confirm = (TextView) sDialog.getCustomView().findViewById(R.id.dialog_alert_confirm);
        mAlertSubTitle.setText(title);
        confirm.setText("确定");
        View viewLine = sDialog.findViewById(R.id.viewLine);
        cancels.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        mAlertSubTitle.setText(title);
        confirm.setText(left);
        cancels.setVisibility(View.GONE);
        // lis runs first and dismiss follows in the same click, so lis can still read the dialog's
        // views before it closes and does not need to dismiss on its own.
        if (lis != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lis.onClick(v);
                    sDialog.dismiss();
                }
            });
        } else {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sDialog.dismiss();
                }
            });
        }

        return sDialog;

    }

    /**
     * 没有取消
     */
    public static CustomDialog showSingleConfirmDialog(String title, Context mContext) {
        // One-button notice whose button always reads "确定" and only dismisses; the caller gets no
        // click callback, and with setCancelable(false) that button is the only way to close it.
        final CustomDialog dialog = new CustomDialog(mContext, R.layout.scene_dialog, R.style.Customdialog_theme);
        dialog.showDialog(2, 2);
        dialog.setCancelable(false);
        TextView mAlertTitle = (TextView) dialog.findViewById(R.id.tv_title);
        mAlertTitle.setText("温馨提示");
        TextView mAlertSubTitle = (TextView) dialog.findViewById(R.id.tv_sub_title);
        TextView cancel = (TextView) dialog.getCustomView().findViewById(R.id.dialog_alert_cancel);
        TextView confirm = (TextView) dialog.getCustomView().findViewById(R.id.dialog_alert_confirm);
        mAlertSubTitle.setText(title);
        confirm.setText("确定");
        View viewLine = dialog.findViewById(R.id.viewLine);
        cancel.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;

    }


    /**
     * Two-button dialog with the fixed title and title as the body; left becomes the text of the
     * dialog_alert_confirm view and right that of the dialog_alert_cancel view.
     */
    public static CustomDialog showDoubleConfirmDialog(String title, String left, String right, Context mContext, View.OnClickListener listener, View.OnClickListener cancelListener) {
        final CustomDialog sDialog = new CustomDialog(mContext, R.layout.scene_dialog, R.style.Customdialog_theme);
        sDialog.showDialog(2, 2);
        sDialog.setCancelable(false);
        TextView mAlertTitle = (TextView) sDialog.findViewById(R.id.tv_title);
        mAlertTitle.setText("温馨提示");
        TextView mAlertSubTitle = (TextView) sDialog.findViewById(R.id.tv_sub_title);
        TextView cancel = (TextView) sDialog.findViewById(R.id.dialog_alert_cancel);
        TextView confirm = (TextView) sDialog.findViewById(R.id.dialog_alert_confirm);
        mAlertSubTitle.setText(title);
        cancel.setText(right);
        confirm.setText(left);
        // cancelListener is bound to the dialog_alert_confirm view (the one showing left) and
        // listener to the dialog_alert_cancel view (showing right); a non-null handler replaces
        // dismissal. For example, passing only listener leaves the left button as a plain close
        // button, while the right button runs listener and the dialog stays open unless listener
        // dismisses it.
        if (cancelListener != null) {
            confirm.setOnClickListener(cancelListener);
        } else {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sDialog.dismiss();

                }
            });
        }

        if (listener != null) {
            cancel.setOnClickListener(listener);
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sDialog.dismiss();

                }
            });
        }

        return sDialog;

    }

    /**
     * Two-button dialog like the one above but with a caller-given title and body; this method
     * does not call setCancelable, so it leaves cancelability as CustomDialog has it.
     */
    public static CustomDialog showDoubleConfirmDialog(String title, String content, String left, String right, Context mContext, View.OnClickListener listener, View.OnClickListener cancelListener) {
        final CustomDialog sDialog = new CustomDialog(mContext, R.layout.scene_dialog, R.style.Customdialog_theme);
        sDialog.showDialog(2, 2);

        TextView mAlertTitle = (TextView) sDialog.findViewById(R.id.tv_title);
        mAlertTitle.setText(title);
        TextView mAlertSubTitle = (TextView) sDialog.findViewById(R.id.tv_sub_title);
        TextView cancel = (TextView) sDialog.findViewById(R.id.dialog_alert_cancel);
        TextView confirm = (TextView) sDialog.findViewById(R.id.dialog_alert_confirm);
        mAlertSubTitle.setText(content);
        cancel.setText(right);
        confirm.setText(left);
        // Same wiring as the shorter overload: cancelListener goes to the left-labelled
        // dialog_alert_confirm view, listener to the right-labelled dialog_alert_cancel view, and
        // each null falls back to dismiss.
        if (cancelListener != null) {
            confirm.setOnClickListener(cancelListener);
        } else {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sDialog.dismiss();

                }
            });
        }

        if (listener != null) {
            cancel.setOnClickListener(listener);
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sDialog.dismiss();

                }
            });
        }

        return sDialog;

    }

    /**
     * Wraps view in an MLoadingDlg and calls dismiss on it before handing it back; the caller
     * decides when to show it.
     */
    public static MLoadingDlg createLoadingDlg(View view) {
        final MLoadingDlg aLoadingDlg = new MLoadingDlg(view);
        aLoadingDlg.dismiss();
        return aLoadingDlg;
    }


    /**
     * Text-entry dialog on layout_dialog: title goes to dialog_title, text becomes the hint and
     * name the prefilled value of ed_wifi. name must not be null because its length places the
     * cursor at the end; for name "Home" the selection is set to 4.
     */
    public static CustomDialog showEditableDialog(Context context, String hint, String title, String name, String text, View.OnClickListener cancel, View.OnClickListener confire) {
        final CustomDialog dialog;
        dialog = new CustomDialog(context, R.layout.layout_dialog, R.style.Customdialog_theme);
        dialog.showDialog(2, 2);
        dialog.setCancelable(false);
        TextView textView = (TextView) dialog.getCustomView().findViewById(R.id.dialog_title);
        textView.setText(title);
        EditText editText = (EditText) dialog.getCustomView().findViewById(R.id.ed_wifi);
        editText.setHint(text);
        editText.setText(name);
        editText.setSelection(name.length());
        Button btCancel = (Button) dialog.getCustomView().findViewById(R.id.btn_cancel);
        Button btConfir = (Button) dialog.getCustomView().findViewById(R.id.btn_confirm);
        // Only the cancel button has a dismiss fallback; confire is installed as given, so the
        // confirm handler must read the EditText and close the dialog itself, and a null confire
        // leaves the confirm button without a handler.
        if (cancel == null) {
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            btCancel.setOnClickListener(cancel);
        }
        btConfir.setOnClickListener(confire);
        dialog.show();
        return dialog;
    }


    /**
     * Shorter text-entry variant: name is only the hint, the field starts empty, and the cancel
     * button and its divider are hidden, so confire is the single action and nothing in this
     * method dismisses the dialog.
     */
    public static CustomDialog showEditableDialog(Context context, String title, String name, View.OnClickListener confire) {
        final CustomDialog dialog;
        dialog = new CustomDialog(context, R.layout.layout_dialog, R.style.Customdialog_theme);
        dialog.showDialog(2, 2);
        dialog.setCancelable(false);
        TextView textView = (TextView) dialog.getCustomView().findViewById(R.id.dialog_title);
        textView.setText(title);
        EditText editText = (EditText) dialog.getCustomView().findViewById(R.id.ed_wifi);
        editText.setHint(name);
        Button btCancel = (Button) dialog.getCustomView().findViewById(R.id.btn_cancel);
        Button btConfir = (Button) dialog.getCustomView().findViewById(R.id.btn_confirm);
        dialog.findViewById(R.id.line).setVisibility(View.GONE);
        btCancel.setVisibility(View.GONE);
        btConfir.setOnClickListener(confire);
        dialog.show();

        return dialog;

    }


    /**
     * 权限管理
     */
    public static void showPermissionManagerDialog(Context context, String permissionName) {
        // Builds a system AlertDialog saying the permissionName permission is disabled, with the
        // app name from R.string.app_name in the settings path it describes. "去设置" opens this
        // app's details page in system settings through a package: URI built from the context's
        // package name; "取消" has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("获取" + permissionName + "权限被禁用")
                .setMessage("请在 设置-应用管理-" + context.getString(R.string.app_name) + "-权限管理 (将" + permissionName + "权限打开)")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * 获取位置服务
     */
    public static void showLocServiceDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("手机未开启位置服务")
                .setMessage("请在 设置-系统安全-位置信息 (将位置服务打开))")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // LOCATION_SOURCE_SETTINGS opens the location settings screen;
                        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                        // Activity.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {//部分系统没有LOCATION_SOURCE_SETTINGS，退回系统设置页
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException aNFE) {
                            // The same intent, flag included, is reused with only the action
                            // changed; if even the general settings screen cannot be opened, the
                            // error is printed and nothing else happens.
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).show();
    }

    /**
     * Share confirmation sized from the dp_320dp and dp_246dp dimensions on layout_share_confirm,
     * showing the target user's nickname and round avatar, with mipmap defalt_up_photo passed as
     * the fallback image. The submit click goes through baseActivity.baseCliked with submitAction;
     * nothing in this method dismisses the dialog, so submitAction or the caller must.
     */
    public static CustomDialog showShareConfirmDialog(ShareUserBean.DataBean shareUserBean, BaseActivity baseActivity, Action1 submitAction) {
        CustomDialog shareConfirmDialog = new CustomDialog(baseActivity, baseActivity.getResources().getDimensionPixelSize(R.dimen.dp_320dp), baseActivity.getResources().getDimensionPixelSize(R.dimen.dp_246dp), R.layout.layout_share_confirm, R.style.Customdialog_theme, false);
        shareConfirmDialog.showDialog(2, 2);
        TextView tvName = (TextView) shareConfirmDialog.findViewById(R.id.tvName);
        tvName.setText(shareUserBean.getNickName());
        ImageView userIcon = (ImageView) shareConfirmDialog.findViewById(R.id.userIcon);
        baseActivity.loadRoundUserIcon(baseActivity, userIcon, shareUserBean.getHeadPicpath(), R.mipmap.defalt_up_photo);
        TextView btn_submit = (TextView) shareConfirmDialog.getCustomView().findViewById(R.id.btn_submit);
        btn_submit.setText("确定");
        baseActivity.baseCliked(btn_submit, submitAction);
        return shareConfirmDialog;
    }


    /**
     * Tracker alarm dialog: resId is both the image shown and the switch for the battery readout,
     * which appears only when resId is the low-battery icon and powerValue is non-empty.
     */
    public static CustomDialog showTrackerWarnConfirmDialog(int resId, String title, String subTitle, Context mContext, String powerValue, View.OnClickListener listener) {
        final CustomDialog dialog = new CustomDialog(R.layout.tracker_warn_dialog, R.style.Customdialog_theme, mContext);
        dialog.showDialog(2, 2);
        dialog.setCancelable(false);
        TextView mAlertTitle = (TextView) dialog.findViewById(R.id.tv_title);
        mAlertTitle.setText(title);
        TextView mAlertSubTitle = (TextView) dialog.findViewById(R.id.tv_sub_title);
        TextView button = (TextView) dialog.findViewById(R.id.btn);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        image.setImageResource(resId);
        if (resId == R.mipmap.ic_warn_low_battery_big) {
            if (!TextUtils.isEmpty(powerValue)) {
                TextView mTextPower = (TextView) dialog.findViewById(R.id.text_power);
                mTextPower.setVisibility(View.VISIBLE);
                // powerValue must parse as a double or parseDouble throws NumberFormatException.
                // Zero or negative values show "<5%" (for example "0" or "-1"); a positive value
                // such as "37.6" is passed to Util.getRounding and gets a "%" suffix.
                if (Double.parseDouble(powerValue) <= 0.0) {
                    mTextPower.setText("<5%");
                } else {
                    mTextPower.setText(Util.getRounding(powerValue) + "%");
                }
            }
        }
        mAlertSubTitle.setText(subTitle);
        button.setText("知道了");
        // A non-null listener replaces the dismiss handler of the "知道了" button, and the dialog is
        // not cancelable, so such a listener must dismiss it.
        if (listener == null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            button.setOnClickListener(listener);
        }

        return dialog;
    }

    /**
     * SOS alarm dialog with two buttons that becomes one button when type equals "1": the
     * dialog_alert_cancel view is relabelled "知道了" in black, and the dialog_alert_confirm view and
     * divider are hidden. The local variable cancel holds the dialog_alert_confirm view and
     * confirm holds the dialog_alert_cancel view.
     */
    public static CustomDialog showTrackerSosWarnConfirmDialog(String title, String type, Context mContext, View.OnClickListener listener) {
        final CustomDialog dialog = new CustomDialog(R.layout.tracker_sos_warn_dialog, R.style.Customdialog_theme, mContext);
        dialog.showDialog(2, 2);
        dialog.setCancelable(false);
        TextView mAlertSubTitle = (TextView) dialog.findViewById(R.id.tv_sub_title);
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_alert_confirm);
        mAlertSubTitle.setText(title);
        if (TextUtils.equals(type, "1")) {
            TextView confirm = (TextView) dialog.findViewById(R.id.dialog_alert_cancel);
            confirm.setText("知道了");
            confirm.setTextColor(mContext.getResources().getColor(R.color.black));
            View viewLine = dialog.findViewById(R.id.viewLine);
            viewLine.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
        // The dialog_alert_cancel view always just dismisses, whatever type is; listener is only
        // attached to the dialog_alert_confirm view, which is hidden when type is "1", so in that
        // mode listener cannot be triggered.
        dialog.findViewById(R.id.dialog_alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (listener == null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            cancel.setOnClickListener(listener);
        }
        return dialog;
    }

    /**
     * 单按钮dialog
     */
    public static CustomDialog showSingleConfirmDialog(String title, String left, Context mContext) {
        // Single-button notice with the fixed title, title as the body and left as the button
        // label; the button only dismisses and the dialog is not cancelable.
        final CustomDialog dialog = new CustomDialog(mContext, R.layout.scene_dialog, R.style.Customdialog_theme);
        dialog.showDialog(2, 2);
        dialog.setCancelable(false);
        TextView mAlertTitle = (TextView) dialog.findViewById(R.id.tv_title);
        mAlertTitle.setText("温馨提示");
        TextView mAlertSubTitle = (TextView) dialog.findViewById(R.id.tv_sub_title);
        TextView cancel = (TextView) dialog.getCustomView().findViewById(R.id.dialog_alert_cancel);
        TextView confirm = (TextView) dialog.getCustomView().findViewById(R.id.dialog_alert_confirm);
        mAlertSubTitle.setText(title);
        confirm.setText("确定");
        View viewLine = dialog.findViewById(R.id.viewLine);
        cancel.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        mAlertSubTitle.setText(title);
        confirm.setText(left);
        cancel.setVisibility(View.GONE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return dialog;

    }

    /**
     * 引导弹出框
     */
    public static void initPopuWindow(final BaseActivity mContext) {
        // Guide dialog offering add-device, add-scene, add-gateway and scan-code entries; each
        // entry first dismisses the dialog and then starts its target screen.
        final CustomDialog initMachineDialog = new CustomDialog(mContext, R.layout.add_machine_dialog);
        initMachineDialog.showDialog(2, 6);
        View close = initMachineDialog.findViewById(R.id.close);
        Button mAdd = (Button) initMachineDialog.getCustomView().findViewById(R.id.add_machine);
        Button mAddScene = (Button) initMachineDialog.getCustomView().findViewById(R.id.add_scene);
        Button mScan = (Button) initMachineDialog.getCustomView().findViewById(R.id.scan);
        Button qCode = (Button) initMachineDialog.getCustomView().findViewById(R.id.qCode);
        //更改网关的text
        mScan.setText("添加网关");
        // throttleFirst(500 ms) passes the first click and drops further clicks for the next 500
        // ms, so a quick double tap cannot start the same screen twice.
        RxView.clicks(close).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> initMachineDialog.dismiss());
        RxView.clicks(mAdd).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    initMachineDialog.dismiss();
                    mContext.startActivity(new Intent(mContext, AddDeviceMainpageActivity.class));//添加家电设备
                });
        RxView.clicks(mAddScene).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    initMachineDialog.dismiss();
                    mContext.startActivity(new Intent(mContext, AddSceneMainPageActivity.class));//添加情景模式
                });
        RxView.clicks(mScan).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    initMachineDialog.dismiss();
                    // On Wi-Fi the gateway flow goes straight to GatewayGuidActivity2 with an
                    // AddDeviceBean prefilled with name, type "1001" and supply code "TIANYI";
                    // without Wi-Fi it starts at GatewayGuidActivity1.
                    if (NetWorkUtil.isWifi(mContext)) {
                        AddDeviceBean bean = new AddDeviceBean();
                        bean.setDeviceName("天翼网关");
                        bean.setDeviceType("1001");
                        bean.setSupplyCode("TIANYI");
                        GatewayGuidActivity2.toThisPage(mContext, bean);
                    } else {
                        GatewayGuidActivity1.toThisPage(mContext);
                    }

                });

        RxView.clicks(qCode).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    initMachineDialog.dismiss();
                    // The scanner screen is started only from the permission callback's onSuccess,
                    // with the extra "mart" set to true; onFail does nothing, so when the camera
                    // permission is not granted the user stays on the current screen.
                    PermissonUtil.doCameraPermission(new PermissonUtil.CallBack() {
                        @Override
                        public void onSuccess(boolean isSuc) {
                            Intent intent = new Intent(mContext, ScanToAddActivity.class);
                            intent.putExtra("mart", true);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onFail() {
                        }
                    }, mContext);
                });


    }

    /**
     * Same as the title-and-content two-button dialog, with color applied to the title;
     * setTextColor takes a color value (an ARGB int), not a color resource id.
     */
    public static CustomDialog showDoubleConfirmDialog(int color, String title, String content, String left, String right, Context mContext, View.OnClickListener listener, View.OnClickListener cancelListener) {
        final CustomDialog sDialog = new CustomDialog(mContext, R.layout.scene_dialog, R.style.Customdialog_theme);
        sDialog.showDialog(2, 2);

        TextView mAlertTitle = (TextView) sDialog.findViewById(R.id.tv_title);
        mAlertTitle.setText(title);
        mAlertTitle.setTextColor(color);
        TextView mAlertSubTitle = (TextView) sDialog.findViewById(R.id.tv_sub_title);
        TextView cancel = (TextView) sDialog.findViewById(R.id.dialog_alert_cancel);
        TextView confirm = (TextView) sDialog.findViewById(R.id.dialog_alert_confirm);
        mAlertSubTitle.setText(content);
        cancel.setText(right);
        confirm.setText(left);
        // Wiring matches the other two-button variants: cancelListener on the left-labelled
        // dialog_alert_confirm view, listener on the right-labelled dialog_alert_cancel view, null
        // falling back to dismiss.
        if (cancelListener != null) {
            confirm.setOnClickListener(cancelListener);
        } else {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sDialog.dismiss();

                }
            });
        }

        if (listener != null) {
            cancel.setOnClickListener(listener);
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sDialog.dismiss();

                }
            });
        }

        return sDialog;

    }

    /**
     * One-button dialog with caller title and content, title tinted with color, not cancelable;
     * the label ends as left because it replaces "确定", and lis runs before dismiss in the same
     * click.
     */
    public static CustomDialog showSingleConfirmDialog(int color, String title, String content,
                                                       String left, Context mContext,
                                                       View.OnClickListener lis) {
        final CustomDialog sDialog = new CustomDialog(mContext, R.layout.scene_dialog, R.style.Customdialog_theme);
        sDialog.showDialog(2, 2);
        sDialog.setCancelable(false);
        TextView mAlertTitle = (TextView) sDialog.findViewById(R.id.tv_title);
        mAlertTitle.setText(title);
        TextView mAlertSubTitle = (TextView) sDialog.findViewById(R.id.tv_sub_title);
        TextView cancels = (TextView) sDialog.getCustomView().findViewById(R.id.dialog_alert_cancel);
        TextView confirm = (TextView) sDialog.getCustomView().findViewById(R.id.dialog_alert_confirm);
        mAlertSubTitle.setText(content);
        confirm.setText("确定");
        mAlertTitle.setTextColor(color);
        View viewLine = sDialog.findViewById(R.id.viewLine);
        cancels.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        mAlertSubTitle.setText(content);
        confirm.setText(left);
        cancels.setVisibility(View.GONE);
        if (lis != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lis.onClick(v);
                    sDialog.dismiss();
                }
            });
        } else {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sDialog.dismiss();
                }
            });
        }

        return sDialog;

    }


    /**
     * Behaves the same as the five-argument showSingleConfirmDialog: fixed title, cancel controls
     * back and outside dismissal, and lis, when given, runs before the dialog closes.
     */
    public static CustomDialog showErrorfirmDialog(String title, String left, Context mContext, View.OnClickListener lis, boolean cancel) {
        final CustomDialog sDialog = new CustomDialog(mContext, R.layout.scene_dialog, R.style.Customdialog_theme);
        sDialog.showDialog(2, 2);
        sDialog.setCancelable(cancel);
        TextView mAlertTitle = (TextView) sDialog.findViewById(R.id.tv_title);
        mAlertTitle.setText("温馨提示");
        TextView mAlertSubTitle = (TextView) sDialog.findViewById(R.id.tv_sub_title);
        TextView cancels = (TextView) sDialog.getCustomView().findViewById(R.id.dialog_alert_cancel);
        TextView confirm = (TextView) sDialog.getCustomView().findViewById(R.id.dialog_alert_confirm);
        mAlertSubTitle.setText(title);
        confirm.setText("确定");
        View viewLine = sDialog.findViewById(R.id.viewLine);
        cancels.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        mAlertSubTitle.setText(title);
        confirm.setText(left);
        cancels.setVisibility(View.GONE);
        if (lis != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lis.onClick(v);
                    sDialog.dismiss();
                }
            });
        } else {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sDialog.dismiss();
                }
            });
        }

        return sDialog;

    }

    /**
     * 圆形Dlg
     */
    public static CustomDialog showTaskCircleDlg(BaseActivity context, String url, String title, String subTitle, final View.OnClickListener listener) {
        // Fixed-size popup from width_80_80 and height_80_80 on dlg_activity, showing the image
        // loaded from url with a close view, not cancelable.
        int width = context.getResources().getDimensionPixelSize(R.dimen.width_80_80);
        int height = context.getResources().getDimensionPixelSize(R.dimen.height_80_80);
        final CustomDialog dlg = new CustomDialog(R.style.Customdialog_theme, context, width, height, R.layout.dlg_activity);
        dlg.showDialog(2, 2);
        dlg.setCancelable(false);
        ImageView mImage = (ImageView) dlg.findViewById(R.id.imTask);
        context.loadImageALLView(context, mImage, url);
        View clos = dlg.findViewById(R.id.closeTask);
        // Tapping the image runs listener without dismissing; only the close view dismisses, and a
        // null listener leaves the image without a handler.
        mImage.setOnClickListener(listener);
        clos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();

            }
        });

        // Any dismissal, from the close view or from code, resets the shared CommandConstant.task
        // to null, so the task is cleared however this popup ends.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommandConstant.task = null;
            }
        });
        return dlg;

    }


    /**
     * 矩形Dlg
     */
    public static CustomDialog showTaskRectDlg(BaseActivity context, String url, String title, String subTitle, final View.OnClickListener listener) {
        // Rectangular variant on dlg_task that also shows title in taskName and subTitle in desc,
        // with a next button and a dismiss view.
        int width = context.getResources().getDimensionPixelSize(R.dimen.width_80_80);
        int height = context.getResources().getDimensionPixelSize(R.dimen.height_80_80);
        final CustomDialog dlg = new CustomDialog(R.style.Customdialog_theme, context, width, height, R.layout.dlg_task);
        dlg.showDialog(2, 2);
        dlg.setCancelable(false);
        ImageView mImage = (ImageView) dlg.findViewById(R.id.imTask);
        context.loadImageALLView(context, mImage, url);
        TextView sub = (TextView) dlg.findViewById(R.id.desc);
        TextView tit = (TextView) dlg.findViewById(R.id.taskName);
        sub.setText(subTitle);
        tit.setText(title);
        Button mNext = (Button) dlg.findViewById(R.id.next);
        // A non-null listener replaces the next button's dismissal. No dismiss listener is set
        // here, so only the dismiss view resets CommandConstant.task; closing through next or from
        // code leaves it in place.
        if (listener != null) {
            mNext.setOnClickListener(listener);
        } else {
            mNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();

                }
            });
        }

        dlg.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommandConstant.task = null;
                dlg.dismiss();
            }
        });
        return dlg;

    }

    /**
     * Picks the popup style from getIsPopup(): "2" gives the circle popup and "1" the rectangular
     * one, both fed the bean's picture URL, activity name and award description. A null bean or
     * any other value returns null, so callers must check the result before using it.
     */
    public static CustomDialog showTaskDlg(ActivityBean aTaskBean, BaseActivity context, View.OnClickListener listen) {
        CustomDialog dialog = null;
        if (aTaskBean != null) {
            if (TextUtils.equals(aTaskBean.getIsPopup(), "2")) {
                dialog = showTaskCircleDlg(context, aTaskBean.getPicUrl(), aTaskBean.getActivityName(), aTaskBean.getAwarIdDesc(), listen);
            } else if (TextUtils.equals(aTaskBean.getIsPopup(), "1")) {

                dialog = showTaskRectDlg(context, aTaskBean.getPicUrl(), aTaskBean.getActivityName(), aTaskBean.getAwarIdDesc(), listen);
            }
        }
        return dialog;
    }

    /**
     * Bottom-anchored, cancelable share sheet; both icons call ShareUtil.shareDevice with the same
     * bean and false, differing only in the last argument, 0 for the session icon and 1 for the
     * timeline icon, and then dismiss.
     */
    public static CustomDialog showWxShareDialog(ShareInfoBean.DataBean dataBean, BaseActivity mContext) {
        CustomDialog shareDialog = new CustomDialog(R.layout.dialog_wx_share, R.style.Customdialog_theme, mContext, Gravity.BOTTOM);
        shareDialog.showDialog(5, 2);
        shareDialog.setCancelable(true);
        shareDialog.findViewById(R.id.image_wxsession).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareDevice(dataBean, mContext, false, 0);
                shareDialog.dismiss();
            }
        });
        shareDialog.findViewById(R.id.image_wxtimeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareDevice(dataBean, mContext, false, 1);
                shareDialog.dismiss();
            }
        });
        return shareDialog;
    }

    /**
     * Bottom-anchored, cancelable dialog on download_layout with no handlers attached; the caller
     * looks up its views and wires them.
     */
    public static CustomDialog showDownloadDlg(BaseActivity mContext) {
        CustomDialog dialog = new CustomDialog(R.layout.download_layout, R.style.Customdialog_theme, mContext, Gravity.BOTTOM);
        dialog.showDialog(5, 2);
        dialog.setCancelable(true);
        return dialog;
    }
}
