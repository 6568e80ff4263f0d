/*
 * Shows the outcome of a help-center feedback submission. A caller starts it through toThisPage
 * with an isSuccess flag, initViews reads that flag and puts one of two thank-you messages into
 * tvDesc, and the next button leaves the feedback flow through ActivityCollector.BackToMain.
 */
package com.zalvafen.smarthome.ui.helpcenter.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.base.BaseActivity;

import rx.functions.Action1;

public class HelpCenterFeedbackPage3 extends BaseActivity{
    private View next;
    private TextView tvResulf,tvDesc;
    String successText="感谢您对翼家的关注与支持，我们会认真处理您的反馈，尽快修复和完善相关功能。";//提交成功之后显示的文字
    String failedText="感谢您对翼家的关注与支持，请重新填写反馈内容，再次提交。";//提交失败显示的文字

    @Override
    protected void initViews() {
        initTitle();
        next =  findViewById(R.id.next);
        tvResulf=(TextView) findViewById(R.id.tvResulf);
        tvDesc=(TextView) findViewById(R.id.tvDesc);
        // A missing extra defaults to false, so opening this page without going through toThisPage
        // shows the failure message.
        boolean isSuccess =getIntent().getBooleanExtra("isSuccess",false);
        tvDesc.setText(isSuccess?successText:failedText);
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setBackgroundColor(getResources().getColor(R.color.all_blue));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText("意见反馈");
        findViewById(R.id.right_title).setVisibility(View.GONE);

    }

    @Override
    protected void clickEvents() {
        // The next button does not just finish this page; it hands control to
        // ActivityCollector.BackToMain.
        baseCliked(next, new Action1() {
            @Override
            public void call(Object o) {
                ActivityCollector.BackToMain();
            }
        });
    }

    /**
     * Use this entry point so the extra key matches the one initViews reads; isSuccess alone
     * decides which message appears.
     */
    public static void toThisPage(Context context,boolean isSuccess){
        Intent intent=new Intent(context,HelpCenterFeedbackPage3.class);
        intent.putExtra("isSuccess",isSuccess);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.helpcenter_feedback_page3;
    }
}
