/*
 * Lists the saved exam records of the subject in YKTApplication.examSubjectId. onCreate parses the
 * JSON under its record key once into the records list, and the inner adapter reads that list for
 * each row. Each row shows name, subject, date and score, and its click listener receives the
 * whole list and the row position.
 */
package com.example.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.utils.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.exam.callbacks.ExamRecord;
import app.exam.callbacks.ExamRecordListToken;
import app.exam.callbacks.HistoryRecordClickListener;

/**
 * 历史考试记录：列出科目 YKTApplication.examSubjectId 保存的考试记录，点击一条打开其详情。
 */
public class HistoryExamRecord extends AppCompatActivity {

    /**
     * Never null after onCreate; it is an empty list when nothing was saved.
     */
    private List<ExamRecord> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_exam_record);
        setTitle(R.string.exam_history_title);

        // 与 SaveExamRecordTask 写入的键相同（"_exam_record" 前有空格）
        String json = SPUtils.get(YKTApplication.examSubjectId + " _exam_record");
        records = new Gson().fromJson(json, new ExamRecordListToken().getType());
        // Gson gives null for null or empty text, as when no record was saved, so the list falls
        // back to empty and getItemCount returns 0.
        if (records == null) {
            records = new ArrayList<>();
        }

        RecyclerView recyclerView = findViewById(R.id.exam_history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecordAdapter());
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {

        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            ExamRecord record = records.get(position);
            holder.name.setText(record.getName());
            // A record saved without subject data shows an empty subject.
            holder.subject.setText(record.getSubjectBean() == null ? "" : record.getSubjectBean().getSubjectName());
            holder.date.setText(record.getDate());
            // The score column shows the record's count through the score format string.
            holder.score.setText(getString(R.string.exam_score_format, record.getCount()));
            // A new listener is made on each bind, so a recycled row opens the record at its
            // current position.
            holder.itemView.setOnClickListener(new HistoryRecordClickListener(HistoryExamRecord.this, records, position));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    /**
     * Caches the four text views of a row so that binding needs no lookups.
     */
    private static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView subject;
        final TextView date;
        final TextView score;

        RecordHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.exam_record_name);
            subject = itemView.findViewById(R.id.exam_record_subject);
            date = itemView.findViewById(R.id.exam_record_date);
            score = itemView.findViewById(R.id.exam_record_score);
        }
    }
}
