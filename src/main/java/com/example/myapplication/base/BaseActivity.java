package com.example.myapplication.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 页面基类：设置 getLayoutId() 的布局，绑定视图，然后依次调用 initView()、initData()。
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    /** 需要加载数据的页面覆盖此方法，在 initView() 之后调用 */
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /** 设置页面标题 */
    public void setMidTitle(String title) {
        setTitle(title);
    }
}
