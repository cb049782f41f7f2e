/*
 * Binds and unbinds MultActivity's rvBigSmallContent in the ButterKnife pattern. After the base
 * binding runs, the constructor finds the view in source by id and requires it to be an
 * ExpandableRecyclerView. unbind nulls the field and then runs the base unbind, and a second call
 * throws IllegalStateException.
 */
package com.example.myapplication.activity;

import android.view.View;

import com.example.myapplication.R;
import com.example.myapplication.base.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

import pokercc.android.expandablerecyclerview.ExpandableRecyclerView;

public class MultActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MultActivity target;

    public MultActivity_ViewBinding(MultActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvBigSmallContent = Utils.findRequiredViewAsType(source, R.id.rv_big_small_content, "field 'rvBigSmallContent'", ExpandableRecyclerView.class);
    }

    public MultActivity_ViewBinding(MultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        MultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBigSmallContent = null;

        super.unbind();
    }
}
