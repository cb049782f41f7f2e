/*
 * Bottom-anchored dialog with three text options. Creating it shows it at once, sets the inflated
 * layout as the window content, binds the fields and the click method through ButterKnife, and
 * then sizes the window to full width with a dimmed background. onViewClicked dismisses the dialog
 * when the cancel item is tapped.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.myapplication.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ReqestSelectDialog extends Dialog {

    public ReqestSelectDialog(Context context) {
        super(context, R.style.BottomDialog);
        init(context);
    }

    private void init(Context context) {
        final View noticeView = View.inflate(context, R.layout.dialog_request_select, null);

        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        // The dialog is shown during construction, so callers do not need to call show().
        show();
        window.setContentView(noticeView);
        // Binding searches the window's decor view, so the content must be set first or the
        // required views would not be found.
        ButterKnife.bind(this);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // This replaces all existing flags with dim-behind alone; a dimAmount of 0.5 darkens the
        // screen behind the dialog by half.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        // This comes after the plain assignment to flags above, which would otherwise wipe it out.
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(layoutParams);
    }

    @OnClick({R.id.tv_photograph, R.id.tv_select_album, R.id.tv_cancel})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * The fields are public so that ReqestSelectDialog_ViewBinding can assign them.
     */
    @BindView(R.id.tv_photograph)
    public TextView tvPhotograph;
    @BindView(R.id.tv_select_album)
    public TextView tvSelectAlbum;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
}
