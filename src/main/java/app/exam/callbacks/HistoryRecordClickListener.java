/*
 * Listener bound to one row of the history list. On a tap it opens ExamPreviewActivity with the
 * global exam subject id and the date of the record at the stored position.
 */
package app.exam.callbacks;

import android.content.Intent;
import android.view.View;

import com.example.YKTApplication;
import com.example.exam.ExamPreviewActivity;
import com.example.exam.HistoryExamRecord;

import java.util.List;

/**
 * 点击事件的监听器类，用于处理历史考试记录条目的点击事件。
 *
 * @param activity 对父Activity的引用。
 * @param exam     考试记录列表。
 * @param position 点击的考试记录的索引。
 */
public final class HistoryRecordClickListener implements View.OnClickListener {

    public final HistoryExamRecord activity;
    public final List<ExamRecord> exam;
    /**
     * Fixed at construction, so the list must still hold a record at this index when the tap
     * arrives; otherwise get throws IndexOutOfBoundsException.
     */
    public final int position;

    public HistoryRecordClickListener(HistoryExamRecord activity, List<ExamRecord> exam, int position) {
        this.activity = activity;
        this.exam = exam;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ExamPreviewActivity.class);
        intent.putExtra("subjectId", YKTApplication.examSubjectId);
        // The record's date is the only per-record value sent on, because the subject id comes
        // from global state.
        intent.putExtra("date", exam.get(position).getDate());
        activity.startActivity(intent);
    }
}
