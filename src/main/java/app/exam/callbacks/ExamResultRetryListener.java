/*
 * Handles the retry tap on the exam result screen. It closes the result activity and the activity
 * stored in YKTApplication.lastActivity. It then opens AnswerTitleListActivity for the subject and
 * section held in YKTApplication, with errorRedo set to 1.
 */
package app.exam.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.YKTApplication;
import com.example.exam.ExamResultActivity;
import com.example.myapplication.activity.AnswerTitleListActivity;

public final class ExamResultRetryListener implements View.OnClickListener {

    public final ExamResultActivity activity;

    // 构造函数，用于初始化ExamResultActivity实例
    public ExamResultRetryListener(ExamResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 关闭当前Activity
        activity.finish();

        // 检查并关闭前一个Activity（如果存在）
        Activity previousActivity = YKTApplication.lastActivity;
        // lastActivity may be unset, so only a non-null one is finished.
        if (previousActivity != null) {
            previousActivity.finish();
        }

        // 创建Intent跳转到答题页面，重做错题
        Intent intent = new Intent(activity, AnswerTitleListActivity.class);
        intent.putExtra("subjectId", YKTApplication.subjectId);
        intent.putExtra("smallId", YKTApplication.smallId);
        intent.putExtra("errorRedo", 1);
        activity.startActivity(intent);
    }
}
