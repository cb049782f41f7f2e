/*
 * Base screen that sets the subclass's layout, binds its views with ButterKnife and then calls
 * initView, in that order, so initView can already use the bound views.
 */
package com.example.myapplication.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 页面基类：设置 getLayoutId() 的布局，绑定视图，然后调用 initView()。
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    /** 设置页面标题 */
    public void setMidTitle(String title) {
        setTitle(title);
    }
}
