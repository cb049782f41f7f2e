/*
 * Reads the practice counters kept in YKTApplication, derives the number of right answers and a
 * whole-number percentage, and fills six text views. The continue button only finishes this
 * activity.
 */
package com.example.myapplication.activity;

import android.widget.TextView;

import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.base.BaseActivity;

/**
 * 练习报告：本次练习的总题数、已做、答对、答错和正确率（答对数 = 已做题数 - 错题数）。
 * 返回后可继续答题（答题页仍在）。
 */
public class ResultReportActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_report;
    }

    @Override
    public void initView() {
        setMidTitle(getString(R.string.bank_report_title));
        int total = YKTApplication.questionCountInfoList.size();
        int done = YKTApplication.questionedSize;
        int wrong = YKTApplication.faultCount;
        // Right answers are derived rather than stored: answered minus wrong.
        int right = done - wrong;
        // The percentage is truncated: 7 right out of 9 answered gives 700 / 9 = 77. With nothing
        // answered it shows 0 instead of dividing by zero.
        int rate = done == 0 ? 0 : right * 100 / done;

        ((TextView) findViewById(R.id.tv_report_name)).setText(YKTApplication.smallCategoryName);
        ((TextView) findViewById(R.id.tv_report_total)).setText(getString(R.string.bank_report_total, total));
        ((TextView) findViewById(R.id.tv_report_done)).setText(getString(R.string.bank_report_done, done));
        ((TextView) findViewById(R.id.tv_report_right)).setText(getString(R.string.bank_report_right, right));
        ((TextView) findViewById(R.id.tv_report_wrong)).setText(getString(R.string.bank_report_wrong, wrong));
        ((TextView) findViewById(R.id.tv_report_rate)).setText(getString(R.string.bank_report_rate, rate));
        // finish() pops this screen and returns to the one beneath it; nothing new is started.
        findViewById(R.id.btn_report_continue).setOnClickListener(v -> finish());
    }
}
