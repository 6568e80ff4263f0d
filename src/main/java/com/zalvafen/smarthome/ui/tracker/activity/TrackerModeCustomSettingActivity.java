/*
 * Lets the user set a sample period and a report period for a tracker mode: the FrequercyBean list
 * passed in as the quota extra supplies the start values, quotaId 1008 holding the sample period
 * and 1009 the report period, and the 1008 entry also gives maxScale. The confirm button runs
 * check, which validates the two AmountView values, writes them back into those same beans, and
 * only then returns the list to the caller with RESULT_OK and finishes.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.tracker.bean.FrequercyBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.AmountView;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrackerModeCustomSettingActivity extends BaseActivity {
    @BindView(R.id.amount_view_samp)
    AmountView tvSamp;
    @BindView(R.id.amount_view_report)
    AmountView tvReport;
    @BindView(R.id.right_title)
    TextView rightTitle;

    /**
     * Start values as read from the incoming beans; they stay 00 when the matching quota id is
     * absent.
     */
    private String mTimeSamp = "00";
    private String mTimeReport = "00";
    private CustomDialog dlg;
    /**
     * Replaced in initViews by the caller's list, which check edits in place and which is sent
     * back as the result.
     */
    private List<FrequercyBean> mQuatas = new ArrayList<>();
    /**
     * Upper bound on report divided by sample, taken from the 1008 entry; it stays 0 if that entry
     * is missing, and check then rejects every report period.
     */
    private int maxScale;

    @Override
    protected void clickEvents() {

    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setNavLeftBackAndTitle("自定义模式");
        rightTitle.setText("确定");
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed check keeps the screen open; check has already shown the reason as a
                // toast.
                if (check()) {
                    Intent intent = new Intent();
                    intent.putExtra("quota", (Serializable) mQuatas);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        Intent i = getIntent();
        // The caller must pass this extra as a list, and each matching quotaValue must be an
        // integer string, because parseInt below throws otherwise.
        mQuatas = (List<FrequercyBean>) i.getSerializableExtra("quota");
        tvSamp.setGoods_storage(999);
        tvReport.setGoods_storage(999);
        // Entries with other quota ids are left untouched and returned as received.
        for (FrequercyBean bean : mQuatas) {
            if (TextUtils.equals("1008", bean.quotaId)) {
                mTimeSamp = bean.quotaValue;
                maxScale = bean.maxScale;
                tvSamp.setAmount(Integer.parseInt(mTimeSamp));
                Log.i("tag", "initViews:mTimeSamp " + mTimeSamp);
            } else if (TextUtils.equals("1009", bean.quotaId)) {
                mTimeReport = bean.quotaValue;
                tvReport.setAmount(Integer.parseInt(mTimeReport));
                Log.i("tag", "initViews:mTimeReport " + mTimeReport);
            }
        }

    }


    @OnClick({R.id.ll_samp, R.id.ll_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_samp:
                break;
            case R.id.ll_report:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_mode_custom_setting;
    }

    /**
     * Reads both counters, validates them and, only on success, stores them as strings into the
     * 1008 and 1009 beans.
     */
    public boolean check() {
        boolean flag = true;
        int samp = tvSamp.getAmount();
        int report = tvReport.getAmount();
        // A zero or negative value stops at the first failing rule with one toast, before the
        // ratio rules run.
        if (samp <= 0) {
            toast("采样周期不能为0分钟");
            return false;
        }
        if (report <= 0) {
            toast("上报周期不能为0分钟");
            return false;
        }
        // Both ratio rules run, so one input can raise two toasts; with sample 5 and maxScale 6, a
        // report of 4 fails this rule, 31 fails the next (31 > 30), and 30 passes.
        if (report < samp) {
            toast("上报周期不能小于采样周期");
            flag = false;
        }
        if (report>(maxScale*samp)){
            toast("上报周期不能超过采样周期的"+maxScale+"倍");
            flag = false;
        }
        // Beans change only when every rule passes, so a rejected attempt leaves the list exactly
        // as it came in.
        if (flag) {
            for (FrequercyBean bean : mQuatas) {
                if (TextUtils.equals("1008", bean.quotaId)) {
                    bean.quotaValue = String.valueOf(samp);
                } else if (TextUtils.equals("1009", bean.quotaId)) {
                    bean.quotaValue = String.valueOf(report);
                }
            }
        }
        return flag;
    }

    private void showEdit(final TextView tv, boolean isSamp) {
        String hint;
        if (isSamp) {
            hint = "请输入采样周期";
        } else {
            hint = "请输入上报周期";
        }
        final String txStr = tv.getText().toString();
        String textStr = txStr.substring(0, txStr.length() - 2);
        dlg = DialogUtil.showEditableDialog(mContext, "温馨提示", hint, textStr, hint, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editWifiName = (EditText) dlg.findViewById(R.id.ed_wifi);
                editWifiName.setInputType(InputType.TYPE_CLASS_NUMBER);
                String string = editWifiName.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    ToastUtil.ShowToast_long(mContext, "输入不能为空！");
                } else if (Integer.parseInt(string) <= 0) {
                    ToastUtil.ShowToast_long(mContext, "请输入大于0的数字！");
                } else {
                    int intCur = Integer.parseInt(string);
                    int intSamp = Integer.parseInt(mTimeSamp);
                    int intReport = Integer.parseInt(mTimeReport);
                    tv.setText(string + "分钟");
                    dlg.dismiss();
                }
            }
        });
    }
}
