/*
 * UI-thread step that follows the save. It closes the loading dialog held by the activity, then
 * shows the progress view and sets its maximum to the score.
 */
package app.exam.callbacks;

import android.view.View;

import com.example.exam.ExamResultActivity;

import g.b.a.a.a;

public final class ShowResultProgressTask implements Runnable {

    public final ExamResultActivity activity;
    public final float score;

    // 构造函数，用于初始化ExamResultActivity实例和score
    public ShowResultProgressTask(ExamResultActivity activity, float score) {
        this.activity = activity;
        this.score = score;
    }

    @Override
    public final void run() {
        // 停止进度显示对话框
        ((a) activity.loadingDialog).a.dismiss();

        // 更新圆形进度条的数据
        activity.getProgressView().setVisibility(View.VISIBLE);
        // The float score is truncated here, so 92.5 becomes 92.
        activity.getProgressView().setMaxValue((int) score); // 确保score是int类型
    }
}
