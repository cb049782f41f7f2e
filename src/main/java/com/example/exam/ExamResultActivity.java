/*
 * After an exam is handed in, works out the percentage score from the shared answer tally, shows a
 * loading dialog and passes the score to SaveExamRecordTask on a worker thread. The public fields
 * and getProgressView are what that task and the retry listener read back from this activity.
 */
package com.example.exam;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.view.CircleProgressView;

import app.exam.callbacks.ExamResultRetryListener;
import app.exam.callbacks.SaveExamRecordTask;
import g.b.a.a.a;
import g.b.a.a.b_2;
import g.b.a.a.e_2;

/**
 * 考试成绩页面：交卷后计算分数，保存考试记录，再用圆形进度条显示分数。
 */
public class ExamResultActivity extends AppCompatActivity {

    /**
     * 科目的存储键前缀（科目id），记录保存在 "<subjectKey> _exam_record" 下。
     */
    public String subjectKey;
    /**
     * 本次考试的题目数量。
     */
    public int questionCount;
    /**
     * 交卷时显示的加载对话框，ShowResultProgressTask 关闭它。
     */
    public e_2 loadingDialog;

    private CircleProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        setTitle(R.string.exam_result_title);
        progressView = findViewById(R.id.exam_result_progress);
        findViewById(R.id.exam_result_retry).setOnClickListener(new ExamResultRetryListener(this));

        // Kept as text because it is the prefix of the storage key for this subject's records.
        subjectKey = String.valueOf(getIntent().getExtras().get("subjectId"));
        // 答题页为每道题保留一项答题情况，题目数即列表长度；答对数 = 已答题数 - 错题数，满分100
        questionCount = YKTApplication.questionCountInfoList.size();
        int rightCount = YKTApplication.questionedSize - YKTApplication.faultCount;
        // Float division keeps fractions: 20 questions, 17 answered and 2 wrong gives 15 * 100 /
        // 20 = 75.0.
        float score = rightCount * 100f / questionCount;

        b_2.d builder = new b_2.d(this);
        builder.b = getString(R.string.exam_loading_title);
        builder.c_3 = getString(R.string.exam_loading_message);
        loadingDialog = builder.a();
        ((a) loadingDialog).a();

        // 保存记录在子线程中进行，完成后回到主线程显示分数
        new Thread(new SaveExamRecordTask(this, score)).start();
    }

    /**
     * Public accessor for the score view, which is otherwise private.
     */
    public CircleProgressView getProgressView() {
        return progressView;
    }
}
