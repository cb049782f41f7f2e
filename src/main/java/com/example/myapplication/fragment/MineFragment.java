/*
 * Study tab whose four buttons each open one list screen: exam records, past papers, wrong answers
 * and notes, all through the shared open helper.
 */
package com.example.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.exam.HistoryExamRecord;
import com.example.myapplication.R;
import com.example.myapplication.activity.HistoryYearTitleActivity;
import com.example.myapplication.activity.MyErrorListActivity;
import com.example.myapplication.activity.MyNoteListActivity;

/**
 * 学习页：考试记录、历年真题、我的错题、我的笔记。
 */
public class MineFragment extends Fragment {

    /**
     * The framework inflates the layout id passed to the Fragment constructor, so no onCreateView
     * override is needed.
     */
    public MineFragment() {
        super(R.layout.fragment_mine);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each button id must exist in fragment_mine, or findViewById returns null and setting the
        // listener throws.
        view.findViewById(R.id.btn_exam_history).setOnClickListener(v -> open(HistoryExamRecord.class));
        view.findViewById(R.id.btn_history_year).setOnClickListener(v -> open(HistoryYearTitleActivity.class));
        view.findViewById(R.id.btn_my_error).setOnClickListener(v -> open(MyErrorListActivity.class));
        view.findViewById(R.id.btn_my_note).setOnClickListener(v -> open(MyNoteListActivity.class));
    }

    /**
     * Starts the given activity with a plain explicit intent, so the target screens get no extras
     * from here.
     */
    private void open(Class<?> activityClass) {
        startActivity(new Intent(requireContext(), activityClass));
    }
}
