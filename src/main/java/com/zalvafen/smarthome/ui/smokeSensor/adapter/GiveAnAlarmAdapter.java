/*
 * Lists alarm entries as collapsible rows: the header shows a name and the current mode, and the
 * body offers three choices (off, on, do-not-disturb) plus a start and end time for
 * do-not-disturb. Clicks write straight into the GiveAnAlarmBean objects of mData (isSetting,
 * btnFlag, startTime, endTime) and update the views in place, so the caller reads the chosen
 * settings back from its own list. setType decides whether the header shows getName or
 * getTrackerName. Tapping a time opens a CustomDialog with hour and minute pickers, which writes
 * the chosen HH:MM into both the bean and the view.
 */
package com.zalvafen.smarthome.ui.smokeSensor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.smokeSensor.bean.GiveAnAlarmBean;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.NumberPickerView;

import java.util.List;

public class GiveAnAlarmAdapter extends RecyclerView.Adapter<GiveAnAlarmAdapter.ViewHolder> {

    private List<GiveAnAlarmBean> mData;
    private onClickListener onClickListener;
    /**
     * Used to build the time dialog, to load the picker display arrays and to show toasts.
     */
    private Context mContext;
    /**
     * Values for setType. With any other value neither branch in onBindViewHolder runs, and
     * tv_name keeps the text from the holder's last use.
     */
    public final static int TYPE_SMOKESENSOR = 0;
    public final static int TYPE_TRACKER = 1;
    private int mType = TYPE_SMOKESENSOR;

    private boolean mIsEditMode = false;

    public GiveAnAlarmAdapter(List<GiveAnAlarmBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean ismIsEditMode() {
        return mIsEditMode;
    }

    public void setmIsEditMode(boolean mIsEditMode) {
        this.mIsEditMode = mIsEditMode;
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public GiveAnAlarmAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.give_an_alarm_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GiveAnAlarmAdapter.ViewHolder holder, final int position) {
        final GiveAnAlarmBean bean = mData.get(position);
        if (mType == TYPE_SMOKESENSOR) {
            holder.tv_name.setText(bean.getName());
        } else if (mType == TYPE_TRACKER) {
            holder.tv_name.setText(bean.getTrackerName());
        }
        // tv_btn is set from getBtnName here, and setBtn sets it again after each change to
        // btnFlag.
        holder.tv_btn.setText(bean.getBtnName());
        // isSetting 0 means collapsed; any other value shows the settings body with the up arrow.
        if (bean.isSetting == 0) {
            holder.img_slide.setImageResource(R.mipmap.ic_arrow_down);
            holder.ll_setting.setVisibility(View.GONE);
        } else {
            holder.img_slide.setImageResource(R.mipmap.ic_arrow_up);
            holder.ll_setting.setVisibility(View.VISIBLE);
        }
        // Tapping the header flips the expanded state on this holder and on the bean without a
        // rebind. Only expanding notifies the listener, with type 1 and the position from this
        // bind.
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isSetting == 0) {
                    holder.img_slide.setImageResource(R.mipmap.ic_arrow_up);
                    holder.ll_setting.setVisibility(View.VISIBLE);
                    // 标志位，标志设置项已展开
                    bean.isSetting = 1;
                    if (onClickListener != null) {
                        onClickListener.onClick(1, position);
                    }
                } else {
                    holder.img_slide.setImageResource(R.mipmap.ic_arrow_down);
                    holder.ll_setting.setVisibility(View.GONE);
                    bean.isSetting = 0;
                }
            }
        });
        // All three choices and the time section are cleared first because the holder may still
        // show another row's state; the switch then marks just one. btnFlag 0 selects close, 1
        // selects open and 2 selects do-not-disturb with the time section visible; any other value
        // leaves no choice marked.
        holder.img_open.setImageResource(R.mipmap.ic_select_nor);
        holder.img_close.setImageResource(R.mipmap.ic_select_nor);
        holder.img_dontDisturb.setImageResource(R.mipmap.ic_select_nor);
        holder.line.setVisibility(View.GONE);
        holder.line2.setVisibility(View.GONE);
        holder.ll_settingTime.setVisibility(View.GONE);
        holder.tv_startTime.setText(bean.startTime);
        holder.tv_endTime.setText(bean.endTime);
        switch (bean.btnFlag) {
            case 0:
                holder.img_close.setImageResource(R.mipmap.ic_select);
                break;
            case 1:
                holder.img_open.setImageResource(R.mipmap.ic_select);
                break;
            case 2:
                holder.img_dontDisturb.setImageResource(R.mipmap.ic_select);
                holder.tv_startTime.setText(bean.startTime);
                holder.tv_endTime.setText(bean.endTime);
                holder.line.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.VISIBLE);
                holder.ll_settingTime.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The three choice images share one handler builder; setBtn tells them apart by the
        // clicked view's id.
        setBtn(holder, holder.img_open, bean, position);
        setBtn(holder, holder.img_close, bean, position);
        setBtn(holder, holder.img_dontDisturb, bean, position);
        // Each time field passes the opposite field as otherTv, so the dialog can refuse a start
        // time that equals the end time.
        holder.ll_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOpenTimeDialog(holder.tv_startTime, bean, holder.tv_endTime);
            }
        });
        holder.ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOpenTimeDialog(holder.tv_endTime, bean, holder.tv_startTime);
            }
        });
    }

    /**
     * Installs the click handler on one of the three choice images. The handler clears all three
     * marks and the time section, then sets btnFlag from the clicked view's id and marks only that
     * image, matching the switch in onBindViewHolder. Choosing do-not-disturb calls the listener
     * with type 1 before btnFlag becomes 2, so the listener still sees the old flag. A view whose
     * id matches none of the cases ends with no mark shown.
     */
    public void setBtn(final GiveAnAlarmAdapter.ViewHolder holder, final View view, final GiveAnAlarmBean bean, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.img_open.setImageResource(R.mipmap.ic_select_nor);
                holder.img_close.setImageResource(R.mipmap.ic_select_nor);
                holder.img_dontDisturb.setImageResource(R.mipmap.ic_select_nor);
                holder.line.setVisibility(View.GONE);
                holder.line2.setVisibility(View.GONE);
                holder.ll_settingTime.setVisibility(View.GONE);
                switch (view.getId()) {
                    case R.id.image_open:
                        bean.btnFlag = 1;
                        holder.tv_btn.setText(bean.getBtnName());
                        holder.img_open.setImageResource(R.mipmap.ic_select);
                        break;
                    case R.id.image_close:
                        bean.btnFlag = 0;
                        holder.tv_btn.setText(bean.getBtnName());
                        holder.img_close.setImageResource(R.mipmap.ic_select);
                        break;
                    case R.id.image_don_t_disturb:
                        if (onClickListener != null) {
                            onClickListener.onClick(1, position);
                        }
                        bean.btnFlag = 2;
                        holder.tv_btn.setText(bean.getBtnName());
                        holder.img_dontDisturb.setImageResource(R.mipmap.ic_select);
                        holder.line.setVisibility(View.VISIBLE);
                        holder.line2.setVisibility(View.VISIBLE);
                        holder.ll_settingTime.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_btn;
        TextView tv_startTime;
        TextView tv_endTime;
        ImageView img_slide;
        ImageView img_open;
        ImageView img_close;
        ImageView img_dontDisturb;
        LinearLayout ll_setting;
        LinearLayout ll_settingTime;
        View line;
        View line2;
        LinearLayout ll_start;
        LinearLayout ll_end;
        RelativeLayout rl_layout;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            // The mode text is the view whose layout id is tv_number.
            tv_btn = (TextView) view.findViewById(R.id.tv_number);
            tv_startTime = (TextView) view.findViewById(R.id.tv_start_time);
            tv_endTime = (TextView) view.findViewById(R.id.tv_end_time);
            img_slide = (ImageView) view.findViewById(R.id.image_slide);
            img_open = (ImageView) view.findViewById(R.id.image_open);
            img_close = (ImageView) view.findViewById(R.id.image_close);
            img_dontDisturb = (ImageView) view.findViewById(R.id.image_don_t_disturb);
            ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
            ll_settingTime = (LinearLayout) view.findViewById(R.id.ll_time);
            line = view.findViewById(R.id.view_line);
            line2 = view.findViewById(R.id.view_line2);
            ll_start = (LinearLayout) view.findViewById(R.id.ll_start);
            ll_end = (LinearLayout) view.findViewById(R.id.ll_end);
            rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        }
    }

    /**
     * Receives type 1 both when a row is expanded and when do-not-disturb is chosen, along with
     * the row's position.
     */
    public interface onClickListener {
        void onClick(int type, int position);
    }

    // 弹出设置时间弹窗界面
    private void initOpenTimeDialog(final TextView tvTime, final GiveAnAlarmBean bean, final TextView otherTv) {
        // The pickers start at the time shown in tvTime, or at 00:00 when it is empty. The text
        // must be two numbers around a colon: "07:30" gives hour 7 and minute 30. Any exception in
        // this block, such as a text with no colon, is caught, and because show() is the last step
        // the dialog then never appears.
        try {
            String str = tvTime.getText().toString();
            if (TextUtils.isEmpty(str)) {
                str = "00:00";
            } else {
                str = tvTime.getText().toString();
            }
            String[] times = str.split(":");
            //创建对话框
            final CustomDialog customDialog = new CustomDialog(
                    mContext, ViewGroup.LayoutParams.MATCH_PARENT,
                    (AppUtil.gethighsize(mContext) * 7 / 10), R.layout.choose_wifi_time_layout,
                    R.style.Customdialog_theme, Gravity.CENTER);
            final NumberPickerView mPickerViewH = (NumberPickerView) customDialog
                    .findViewById(R.id.picker_hour);
            final NumberPickerView mPickerViewM = (NumberPickerView) customDialog
                    .findViewById(R.id.picker_minute);

            Button btnCancel = (Button) customDialog
                    .findViewById(R.id.btn_cancel);
            Button btnSure = (Button) customDialog.findViewById(R.id.btn_sure);
            String[] hourDisplay = mContext.getResources().getStringArray(
                    R.array.hour_display);
            String[] minuteDisplay = mContext.getResources().getStringArray(
                    R.array.minute_display);
            // The pickers show labels from the hour_display and minute_display arrays; below,
            // setValue takes the parsed numbers and getValue is formatted back into text.
            mPickerViewH.refreshByNewDisplayedValues(hourDisplay);
            mPickerViewM.refreshByNewDisplayedValues(minuteDisplay);
            mPickerViewH.setHintText("时");
            mPickerViewM.setHintText("分");
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values below 10 get a leading zero, so hour 7 and minute 5 give "07:05" and
                    // hour 12 and minute 30 give "12:30", the same form that is parsed when the
                    // dialog opens.
                    String H = mPickerViewH.getValue() < 10 ? "0"
                            + mPickerViewH.getValue() : mPickerViewH.getValue()
                            + "";
                    String M = mPickerViewM.getValue() < 10 ? "0"
                            + mPickerViewM.getValue()
                            : mPickerViewM.getValue() + "";
                    String time = H + ":" + M;
                    // 不能一致判断
                    if (TextUtils.equals(otherTv.getText().toString(), time)) {
                        ToastUtil.ShowToast_long(mContext, "开启和关闭时间不能一致");
                        return;
                    }
                    // The view id picks the target field, so any TextView other than tv_start_time
                    // writes endTime.
                    if (tvTime.getId() == R.id.tv_start_time) {
                        bean.startTime = time;
                    } else {
                        bean.endTime = time;
                    }
                    tvTime.setText(time);
                    customDialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            // 设置成当前设置的时间
            mPickerViewH.setValue(Integer.parseInt(times[0]));
            mPickerViewM.setValue(Integer.parseInt(times[1]));
            customDialog.show();
        } catch (Exception e) {
        }
    }
}
