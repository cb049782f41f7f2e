/*
 * Home tab that passes its layout to the Fragment constructor and, once the view exists, wires up
 * three buttons. One opens the bank practice screen. The other two open the same class list
 * screen, with a boolean extra choosing video or offline classes.
 */
package com.example.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.myapplication.R;
import com.example.myapplication.activity.BankPracticeActivity;
import com.example.video.ui.AllVideoOrOfflineClassActivity;

/**
 * 首页：题库练习、视频课程、线下课程。
 */
public class HomeFragment extends Fragment {

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set here because the buttons exist only after the layout is inflated;
        // requireContext is valid while the fragment is attached, which holds whenever a click
        // arrives.
        view.findViewById(R.id.btn_bank_practice).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), BankPracticeActivity.class)));
        view.findViewById(R.id.btn_video_class).setOnClickListener(v -> openClassList(true));
        view.findViewById(R.id.btn_offline_class).setOnClickListener(v -> openClassList(false));
    }

    /** isVideo 为 true 打开视频课程，false 打开线下课程 */
    private void openClassList(boolean isVideo) {
        // Both class buttons share this one target and differ only in the isVideo flag they send.
        Intent intent = new Intent(requireContext(), AllVideoOrOfflineClassActivity.class);
        intent.putExtra("isVideo", isVideo);
        startActivity(intent);
    }
}
