/*
 * Me tab whose three buttons open the message, service and help screens through one shared open
 * helper.
 */
package com.example.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.myapplication.R;
import com.example.myapplication.activity.HelpAndFeedbackActivity;
import com.example.myapplication.activity.MyMessageListActivity;
import com.example.myapplication.activity.MyServiceListActivity;

/**
 * 我的：我的消息、我的服务、帮助与反馈。
 */
public class MyFragment extends Fragment {

    public MyFragment() {
        // The framework inflates the layout id passed to the Fragment constructor once the
        // fragment needs its view.
        super(R.layout.fragment_my);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each button id must exist in fragment_my, or findViewById returns null and setting the
        // listener throws.
        view.findViewById(R.id.btn_my_message).setOnClickListener(v -> open(MyMessageListActivity.class));
        view.findViewById(R.id.btn_my_service).setOnClickListener(v -> open(MyServiceListActivity.class));
        view.findViewById(R.id.btn_help_feedback).setOnClickListener(v -> open(HelpAndFeedbackActivity.class));
    }

    /**
     * Starts the given activity with a plain explicit intent and no extras.
     */
    private void open(Class<?> activityClass) {
        startActivity(new Intent(requireContext(), activityClass));
    }
}
