/*
 * Hands out the main screen's tab fragments. Each one is created at most once and reused on every
 * later call with the same position.
 */
package com.example.myapplication.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页四个标签页：0 首页，1 发布，2 学习，3 我的。创建过的页面保存在 sSavedFragment 里复用。
 */
public class FragmentFactory {

    /**
     * The map is static, so cached fragments outlive the activity that showed them.
     */
    public static Map<Integer, Fragment> sSavedFragment = new HashMap<>();

    public static Fragment getFragment(int position) {
        Fragment fragment = sSavedFragment.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new ReleaseFragment();
                    break;
                case 2:
                    fragment = new MineFragment();
                    break;
                case 3:
                    fragment = new MyFragment();
                    break;
            }
            // A position outside 0 to 3 leaves fragment null, and that null is stored too, so such
            // a position returns null on every call.
            sSavedFragment.put(position, fragment);
        }
        return fragment;
    }
}
