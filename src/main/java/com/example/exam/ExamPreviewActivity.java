/*
 * Shows one saved exam record. It reads the JSON list stored under the subject's record key and
 * picks the entry whose date equals the intent's date extra. It then fills the progress view and
 * the text fields from that entry.
 */
package com.example.exam;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.utils.SPUtils;
import com.example.myapplication.view.CircleProgressView;
import com.google.gson.Gson;

import java.util.List;

import app.exam.callbacks.ExamRecord;
import app.exam.callbacks.ExamRecordListToken;

/**
 * 考试记录详情：按科目id和考试时间找到保存的记录并显示。
 */
public class ExamPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_preview);
        setTitle(R.string.exam_preview_title);

        // The subject id extra is read as an Object and turned into text, so an int 7 gives the
        // key "7 _exam_record".
        String subjectKey = String.valueOf(getIntent().getExtras().get("subjectId"));
        String date = getIntent().getStringExtra("date");
        List<ExamRecord> records = new Gson().fromJson(SPUtils.get(subjectKey + " _exam_record"), new ExamRecordListToken().getType());

        for (ExamRecord record : records) {
            // Dates act as record keys: the first match wins, and nothing is filled in if none
            // matches.
            if (record.getDate().equals(date)) {
                ((CircleProgressView) findViewById(R.id.exam_preview_progress)).setMaxValue(record.getCount());
                ((TextView) findViewById(R.id.exam_preview_name)).setText(record.getName());
                ((TextView) findViewById(R.id.exam_preview_subject)).setText(record.getSubjectBean() == null ? "" : record.getSubjectBean().getSubjectName());
                ((TextView) findViewById(R.id.exam_preview_date)).setText(getString(R.string.exam_date_format, record.getDate()));
                break;
            }
        }
    }
}
