/*
 * Click handler in the question list that routes by activity.examType. Any value other than -1
 * opens ExamResultActivity with the static subject id and the exam type, then closes the list. A
 * value of -1 opens ResultReportActivity and keeps the list underneath.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.example.exam.ExamResultActivity;
import com.example.myapplication.activity.AnswerTitleListActivity;
import com.example.myapplication.activity.ResultReportActivity;

public final class AnswerListClickListener implements View.OnClickListener {

    public final AnswerTitleListActivity activity;

    // 构造函数，用于初始化AnswerTitleListActivity实例
    public AnswerListClickListener(AnswerTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.examType != -1) {
            // 触发考试结果页面跳转
            Intent intent = new Intent(activity, ExamResultActivity.class);
            intent.putExtra("subjectId", AnswerTitleListActivity.subjectId);
            intent.putExtra("examType", activity.examType);
            activity.startActivity(intent);
            // Finishing here means Back from the results screen does not return to the answered
            // questions.
            activity.finish();
        } else {
            // 触发结果报告页面跳转
            Intent intent = new Intent(activity, ResultReportActivity.class);
            activity.startActivity(intent);
        }
    }
}
