/*
 * Shares one loading dialog across the app through a lazily created singleton. showLoading builds
 * a new dialog for the given activity unless one is already on screen. hideLoading only hides the
 * dialog, and dismissLoading dismisses it and drops the reference.
 */
package com.example.myapplication.dao;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.example.myapplication.R;

public class DialogLoading {

    private static DialogLoading instance;
    private Dialog dialog;

    private DialogLoading() {
    }

    public static DialogLoading getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (DialogLoading.class) {
                if (instance == null) {
                    instance = new DialogLoading();
                }
            }
        }
        return instance;
    }

    public void showLoading(Activity activity, String hint) {
        // If a dialog is already on screen it stays, and the new hint is ignored.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // A hidden dialog is released before it is replaced.
        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(activity, R.style.LoadingDialogStyle);
        dialog.setContentView(R.layout.dialog_loading);
        final TextView hintView = dialog.findViewById(R.id.loading_txt);
        hintView.setText(hint);
        // This call has no effect, because setCancelable(false) further down overrides it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);//按返回键不能退出
        // The dialog is built even for a finishing activity but is shown only while the activity
        // is still running.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        if (dialog != null) {
            // The dialog object stays after hiding; the next showLoading dismisses it and builds a
            // new one.
            dialog.hide();
        }
    }

    public void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes the next showLoading build a fresh dialog.
            dialog = null;
        }
    }
}
