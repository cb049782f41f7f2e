/*
 * ButterKnife binding root for BaseActivity; it binds no views and only remembers the target so
 * that unbind can clear it.
 */
package com.example.myapplication.base;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

/**
 * BaseActivity 的绑定（基类没有绑定的视图，子类的 *_ViewBinding 继承它）。
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target is already null; overrides must call this through
        // super.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
