/*
 * ButterKnife binding for ReqestSelectDialog. The constructor finds each of the three required
 * views under the source view, stores it in the dialog's matching field and adds a debouncing
 * click listener that passes the view to onViewClicked. It keeps each view so that unbind can
 * later clear the dialog's fields and remove the listeners. unbind may be called only once.
 */
package com.example.myapplication.dialog;

import android.view.View;
import android.widget.TextView;

import com.example.myapplication.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReqestSelectDialog_ViewBinding implements Unbinder {
    private ReqestSelectDialog target;

    private View photographClickView;
    private View selectAlbumClickView;
    private View cancelClickView;

    public ReqestSelectDialog_ViewBinding(ReqestSelectDialog target) {
        // Binds against the window's decor view, so the dialog's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ReqestSelectDialog_ViewBinding(final ReqestSelectDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming this field and method if the id is
        // not in the layout.
        view = Utils.findRequiredView(source, R.id.tv_photograph, "field 'tvPhotograph' and method 'onViewClicked'");
        target.tvPhotograph = Utils.castView(view, R.id.tv_photograph, "field 'tvPhotograph'", TextView.class);
        // Kept so that unbind can remove this view's listener.
        photographClickView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
        // reset, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_album, "field 'tvSelectAlbum' and method 'onViewClicked'");
        target.tvSelectAlbum = Utils.castView(view, R.id.tv_select_album, "field 'tvSelectAlbum'", TextView.class);
        selectAlbumClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ReqestSelectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind call fails the check above.
        this.target = null;

        target.tvPhotograph = null;
        target.tvSelectAlbum = null;
        target.tvCancel = null;

        // Removing the listeners drops their references to the dialog.
        photographClickView.setOnClickListener(null);
        photographClickView = null;
        selectAlbumClickView.setOnClickListener(null);
        selectAlbumClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
