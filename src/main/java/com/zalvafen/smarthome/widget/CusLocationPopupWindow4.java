/*
 * Shows a popup of four radio buttons for picking one of the modleArr cleaning modes for a clean
 * robot, and applies the pick. The constructor builds the views, then configures the popup and
 * measures its content; showUp then places it above an anchor view. A checked button makes
 * onCheckedChanged send operation codes through DeviceManager and close the popup. It then writes
 * the chosen label and status icon into slot 0 of the host CleanRobotActivity's mRadioItemBeanList
 * and asks the activity to refresh.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.AppInfo;
import com.zalvafen.smarthome.bean.RadioItemBean;
import com.zalvafen.smarthome.ui.scene.bean.OperCodesBean;
import com.zalvafen.smarthome.ui.sdkHaier.CleanRobotActivity;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;

import java.util.ArrayList;
import java.util.List;

public class CusLocationPopupWindow4 extends PopupWindow implements RadioGroup.OnCheckedChangeListener{

    private CleanRobotActivity mContext;
    private DeviceNewBean.DataBean deviceItem;
    private int popupWidth;
    private int popupHeight;
    /**
     * Entry order matches the four buttons and the indices 0 to 3 chosen in onCheckedChanged; key
     * names are compared with checkState.
     */
    public OperCodesBean[] modleArr = {
            new OperCodesBean("OP000298","1","随机模式"),
            new OperCodesBean("OP000299","1","沿边模式"),
            new OperCodesBean("OP000300","1","螺旋模式"),
            new OperCodesBean("OP000301","1","规划模式"),
    };
    private List<RadioItemBean> mRadioItemBeanList = new ArrayList<>();
    private View parentView;

    /**
     * The context must be a CleanRobotActivity or the cast throws; initPopConfig depends on
     * parentView, so initView has to run first.
     */
    public CusLocationPopupWindow4(String checkState, DeviceNewBean.DataBean deviceItem, Context context) {
        mContext = (CleanRobotActivity)context;
        this.deviceItem = deviceItem;
        initView(checkState);
        initPopConfig();
        initData();
    }

    private void initData() {
    }

    private void initView(String checkState) {
        int bound = mContext.getResources().getDimensionPixelSize(R.dimen.distance_45dp);
        parentView = LayoutInflater.from(mContext).inflate(R.layout.robot_mode_check, null);
        setContentView(parentView);

        RadioGroup checkGroup = (RadioGroup) parentView.findViewById(R.id.rg_mode_swatch);

        RadioButton rbmodeOne = (RadioButton)parentView.findViewById(R.id.rb_pattern_mode);
        RadioButton rbmodeTwo = (RadioButton)parentView.findViewById(R.id.rb_side_mode);
        RadioButton rbmodeThree = (RadioButton)parentView.findViewById(R.id.rb_rota_mode);
        RadioButton rbmodeFour = (RadioButton)parentView.findViewById(R.id.rb_plan_mode);
        // Integer eight ninths of the width from AppInfo.getwidthsize, wider than the three-option
        // wind popup: 1080 gives 8640 / 9 = 960.
        setWidth(AppInfo.getwidthsize(mContext)*8/9);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        RadioItemBean rbmodeFirst = new RadioItemBean(R.drawable.popu_modle_auto, rbmodeOne, bound,modleArr[0]);
        RadioItemBean rbmodeSecond = new RadioItemBean(R.drawable.popu_modle_side, rbmodeTwo, bound,modleArr[1]);
        RadioItemBean rbmodeThird = new RadioItemBean(R.drawable.popu_modle_rotate, rbmodeThree, bound,modleArr[2]);
        RadioItemBean rbmodeFour1 = new RadioItemBean(R.drawable.popu_modle_gh, rbmodeFour, bound,modleArr[3]);

        List<RadioItemBean> radioLists = new ArrayList<>();
        radioLists.add(rbmodeFirst);
        radioLists.add(rbmodeSecond);
        radioLists.add(rbmodeThird);
        radioLists.add(rbmodeFour1);
        // Exactly one button ends up checked when checkState equals an entry's key name; otherwise
        // none are, since each of the four is set false.
        for (int mm = 0;mm<modleArr.length;mm++){
            if (TextUtils.equals(checkState,modleArr[mm].getKeyName())){
                radioLists.get(mm).getRb().setChecked(true);
            }else{
                radioLists.get(mm).getRb().setChecked(false);
            }
        }

        // Filled in modleArr order, so the index derived in onCheckedChanged selects the matching
        // operation code and value.
        mRadioItemBeanList.clear();
        mRadioItemBeanList.add(rbmodeFirst);
        mRadioItemBeanList.add(rbmodeSecond);
        mRadioItemBeanList.add(rbmodeThird);
        mRadioItemBeanList.add(rbmodeFour1);
        // Each icon needs explicit bounds for setCompoundDrawables to draw it; bound is the 45dp
        // dimension in pixels.
        for (RadioItemBean modeRb :mRadioItemBeanList){
            Drawable drawable = mContext.getResources().getDrawable(modeRb.getImRid());
            drawable.setBounds(0, 0, modeRb.getBound(), modeRb.getBound());//第一0是距左边距离，第二0是距上边距离，后两个分别是长宽
            modeRb.getRb().setCompoundDrawables(null, drawable, null, null);//只放上面
        }
        // Registered after the initial setChecked calls, so building the popup sends no device
        // commands.
        checkGroup.setOnCheckedChangeListener(this);
    }

    private void initPopConfig() {
        // With focus, a non-null transparent background and outside touches enabled, tapping
        // outside the popup closes it.
        setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x0000);
        this.setBackgroundDrawable(cd);
        this.setOutsideTouchable(true);

        // Unspecified measure specs give the content's natural size; popupWidth is 20 pixels less
        // than that width.
        parentView.measure(0,0);
        popupHeight = parentView.getMeasuredHeight();
        popupWidth = parentView.getMeasuredWidth()-20;
    }

    /**
     * Places the top-left corner left of the anchor by half popupWidth plus 5dp and above it by
     * popupHeight plus 15dp. For example, an anchor at (600, 1500), popupWidth 900, popupHeight
     * 400 and offsets of 15 and 45 pixels give x = 600 - 450 - 15 = 135 and y = 1500 - 400 - 45 =
     * 1055.
     */
    public void showUp(View anchorview) {
        int[] location = new int[2];
        anchorview.getLocationOnScreen(location);
        int dimensionHeight = (int) mContext.getResources().getDimension(R.dimen.distance_15dp);
        int dimenstionwidth = (int) mContext.getResources().getDimension(R.dimen.di_5dp);
        showAtLocation(anchorview, Gravity.NO_GRAVITY,
                location[0]-popupWidth/2-dimenstionwidth,
                location[1]-popupHeight-dimensionHeight);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // OP000301 with value 1 is sent before every choice; it is also modleArr[3]'s code, so
        // picking the fourth button sends it twice.
        DeviceManager.getInstance(deviceItem, mContext).operateDevice("OP000301", "1", null);
        dismiss();
        String messga  = "";
        int itemS = 0;
        // Maps the button id to a label and an index from 0 to 3; an unmatched id falls back to
        // index 0 with an empty label.
        switch (checkedId){
            case R.id.rb_pattern_mode:
                messga = "随机模式";
                itemS = 0;
                break;
            case R.id.rb_side_mode:
                messga = "沿边模式";
                itemS = 1;
                break;
            case R.id.rb_rota_mode:
                messga = "螺旋模式";
                itemS = 2;
                break;
            case R.id.rb_plan_mode:
                messga = "规划模式";
                itemS = 3;
                break;
        }
        DeviceManager.getInstance(deviceItem, mContext).operateDevice(mRadioItemBeanList.get(itemS).getOperCodesBean().getOperCode(), mRadioItemBeanList.get(itemS).getOperCodesBean().getOperValue(), null);
        // Slot 0 of the activity's array is this popup's target; CusLocationPopupWindow writes
        // slot 1.
        mContext.mRadioItemBeanList[0].getRb().setText(messga);
        mContext.mRadioItemBeanList[0].setImRid(setModleStatus(mRadioItemBeanList.get(itemS).getOperCodesBean().getOperCode()));
        mContext.refreshUI();

    }

    /**
     * Resolves a code to the activity's status drawable; every modleArr code has a case, and
     * unknown codes yield -1.
     */
    private int setModleStatus(String operCode) {
        int status = -1;
        switch (operCode) {
            case "OP000298":
                status = R.drawable.clean_robot_auto;
                break;
            case "OP000299":
                status = R.drawable.robot_kx_side;
                break;
            case "OP000300":
                status = R.drawable.robot_kx_round;
                break;
            case "OP000301":
                status = R.drawable.robot_kx_plan;
                break;
            case "OP000209":
                status = R.drawable.robot_kx_wind_low;
                break;
            case "OP000210":
                status = R.drawable.robot_kx_wind_strong;
                break;
        }
        return status;
    }
}
