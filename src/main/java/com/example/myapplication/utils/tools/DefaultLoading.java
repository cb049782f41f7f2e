/*
 * Reference-counted wrapper around one ProgressDialog that is created on first use. showDialog
 * raises a counter and shows the dialog with a message. controlDialog lowers the counter and
 * cancels the dialog only when the count reaches zero, so overlapping loads keep it visible until
 * the last one ends.
 */
package com.example.myapplication.utils.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DefaultLoading {
    private Context mContext;
    private ProgressDialog mDialog;
    /**
     * Number of showDialog calls not yet matched by controlDialog, held at zero or above.
     */
    private int mSemaphore;

    public DefaultLoading(Context context) {
        this.mContext = context;
    }

    private void initDialog() {
        this.mDialog = new ProgressDialog(this.mContext);
        this.mDialog.setCancelable(true);
        this.mDialog.setCanceledOnTouchOutside(false);
        this.mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Throws if called before any showDialog, since mDialog is still null; the next showDialog
     * makes the dialog cancelable again.
     */
    public void alterDialogAttribute() {
        this.mDialog.setCancelable(false);
        this.mDialog.setMessage("正在加载数据...");
    }

    /**
     * Two shows then one call leave a count of 1 and the dialog up; a second call reaches 0 and
     * cancels; a third goes to -1, skips cancel and is reset to 0.
     */
    public void controlDialog() {
        this.mSemaphore--;
        if (this.mSemaphore == 0 && this.mDialog != null) {
            this.mDialog.cancel();
        }
        if (this.mSemaphore < 0) {
            this.mSemaphore = 0;
        }
    }

    public void dismiss() {
        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (this.mDialog == null) {
            return false;
        }
        return this.mDialog.isShowing();
    }

    public void showDialog(String message) {
        this.mSemaphore++;
        if (this.mDialog == null) {
            initDialog();
        }
        this.mDialog.setCancelable(true);
        this.mDialog.setMessage(message);
        this.mDialog.show();
    }
}
