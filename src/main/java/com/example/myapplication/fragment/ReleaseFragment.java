/*
 * Release tab that only shows its layout; it has no logic or listeners.
 */
package com.example.myapplication.fragment;

import androidx.fragment.app.Fragment;

import com.example.myapplication.R;

/**
 * 发布页。
 */
public class ReleaseFragment extends Fragment {

    public ReleaseFragment() {
        super(R.layout.fragment_release);
    }
}
