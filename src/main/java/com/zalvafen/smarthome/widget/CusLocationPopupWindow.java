/*
 * Shows a popup of radio buttons for picking one of the windArr airflow entries for a clean robot,
 * and applies the pick. The constructor builds the views, then configures the popup and measures
 * its content; showUp then places it above an anchor view. When a button is checked,
 * onCheckedChanged does four things. It sends operation codes through DeviceManager, closes the
 * popup, writes the chosen label and status icon into slot 1 of the host CleanRobotActivity's
 * mRadioItemBeanList, and asks the activity to refresh.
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

public class CusLocationPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener{

    private CleanRobotActivity mContext;
    private DeviceNewBean.DataBean deviceItem;
    private int popupWidth;
    private int popupHeight;
    /**
     * Index i pairs with the i-th button built in initView and with the index picked in
     * onCheckedChanged; the key names are what checkState is compared with.
     */
    public OperCodesBean[] windArr = {
            new OperCodesBean("OP000209","1","正常风量"),
            new OperCodesBean("OP000210","1","强力风量"),
            new OperCodesBean("OP000211","1","停止"),
    };

    private List<RadioItemBean> mRadioItemBeanList = new ArrayList<>();
    private View parentView;

    /**
     * Any context other than a CleanRobotActivity fails the cast. initView must run before
     * initPopConfig, which measures the parentView that initView creates.
     */
    public CusLocationPopupWindow(String checkState, DeviceNewBean.DataBean deviceItem, Context context) {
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
        // Integer five sevenths of the width from AppInfo.getwidthsize: 1080 gives 5400 / 7 = 771.
        setWidth(AppInfo.getwidthsize(mContext)*5/7);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rbmodeFour.setVisibility(View.GONE);
        rbmodeOne.setText("正常风量");
        rbmodeTwo.setText("强力风量");
        rbmodeThree.setText("停止");

        RadioItemBean rbmodeFirst = new RadioItemBean(R.drawable.popu_wind_3, rbmodeOne, bound,windArr[0]);
        RadioItemBean rbmodeSecond = new RadioItemBean(R.drawable.popu_wind_4, rbmodeTwo, bound,windArr[1]);
        RadioItemBean rbmodeThird = new RadioItemBean(R.drawable.wind_stop_sl, rbmodeThree, bound,windArr[2]);
        mRadioItemBeanList.clear();
        mRadioItemBeanList.add(rbmodeFirst);
        mRadioItemBeanList.add(rbmodeSecond);
        mRadioItemBeanList.add(rbmodeThird);
        rbmodeThree.setVisibility(View.GONE);

        List<RadioItemBean> radioLists = new ArrayList<>();
        radioLists.add(rbmodeFirst);
        radioLists.add(rbmodeSecond);
        radioLists.add(rbmodeThird);

        // Checks only the button whose entry's key name equals checkState; a null or unmatched
        // checkState leaves all unchecked, as TextUtils.equals is true for two nulls only.
        for (int mm = 0;mm<windArr.length;mm++){
            if (TextUtils.equals(checkState,windArr[mm].getKeyName())){
                radioLists.get(mm).getRb().setChecked(true);
            }else{
                radioLists.get(mm).getRb().setChecked(false);
            }
        }

        // setCompoundDrawables draws a drawable within its own bounds, so each icon first gets a
        // square of bound pixels, the 45dp size.
        for (RadioItemBean modeRb :mRadioItemBeanList){
            Drawable drawable = mContext.getResources().getDrawable(modeRb.getImRid());
            drawable.setBounds(0, 0, modeRb.getBound(), modeRb.getBound());//第一0是距左边距离，第二0是距上边距离，后两个分别是长宽
            modeRb.getRb().setCompoundDrawables(null, drawable, null, null);//只放上面
        }

        // Attached last, so the setChecked calls above do not fire onCheckedChanged and send
        // commands while the popup is being built.
        checkGroup.setOnCheckedChangeListener(this);
    }

    private void initPopConfig() {
        // Focusable, plus a fully transparent non-null background and outside-touchable, lets a
        // tap outside the popup dismiss it.
        setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x0000);
        this.setBackgroundDrawable(cd);

        this.setOutsideTouchable(true);

        // Zero specs mean unspecified mode, so this yields the content's natural size for showUp;
        // popupWidth takes 20 pixels off that width.
        parentView.measure(0,0);
        popupHeight = parentView.getMeasuredHeight();
        popupWidth = parentView.getMeasuredWidth()-20;
    }

    /**
     * Puts the top-left corner left of the anchor by half popupWidth plus 20dp and above it by
     * popupHeight plus 15dp. For example, an anchor at (500, 1200), popupWidth 600, popupHeight
     * 300 and offsets of 40 and 30 pixels give (160, 870).
     */
    public void showUp(View anchorview) {
        int[] location = new int[2];
        anchorview.getLocationOnScreen(location);
        int dimensionHeight = (int) mContext.getResources().getDimension(R.dimen.distance_15dp);
        int dimenstionwidth = (int) mContext.getResources().getDimension(R.dimen.distance_20dp);
        showAtLocation(anchorview, Gravity.NO_GRAVITY,
                location[0]-popupWidth/2-dimenstionwidth,
                location[1]-popupHeight-dimensionHeight);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Every selection first sends OP000301 with value 1 and closes the popup, before the
        // chosen entry's own code is sent.
        DeviceManager.getInstance(deviceItem, mContext).operateDevice("OP000301", "1", null);
        dismiss();
        String messga  = "";
        int itemS = 0;
        // Turns the checked id into a label and a list index; an id matching no case keeps index 0
        // and an empty label.
        switch (checkedId){
            case R.id.rb_pattern_mode:
                messga = "正常风量";
                itemS = 0;
                break;
            case R.id.rb_side_mode:
                messga = "强力风量";
                itemS = 1;
                break;
            case R.id.rb_rota_mode:
                messga = "停止";
                itemS = 2;
                break;
        }
        DeviceManager.getInstance(deviceItem, mContext).operateDevice(mRadioItemBeanList.get(itemS).getOperCodesBean().getOperCode(), mRadioItemBeanList.get(itemS).getOperCodesBean().getOperValue(), null);
        // Slot 1 of the activity's array is this popup's target; CusLocationPopupWindow4 writes
        // slot 0.
        mContext.mRadioItemBeanList[1].getRb().setText(messga);
        mContext.mRadioItemBeanList[1].setImRid(setModleStatus(mRadioItemBeanList.get(itemS).getOperCodesBean().getOperCode()));
        mContext.refreshUI();

    }

    /**
     * Maps an operation code to a drawable id for the activity's status item; codes not listed
     * give -1.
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
