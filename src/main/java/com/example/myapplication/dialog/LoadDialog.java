/*
 * Dialog with a fixed theme and a layout whose text view setContent fills in.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.myapplication.R;

public class LoadDialog extends Dialog {
    public LoadDialog(Context context) {
        super(context, 2131886346);
        setContentView(R.layout.layout_load_dialog);
    }

    /**
     * The view is looked up on each call, so the layout must contain tv_content.
     */
    public void setContent(String str) {
        ((TextView) findViewById(R.id.tv_content)).setText(str);
    }
}
