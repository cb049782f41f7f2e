/*
 * TextView that always reports itself focused, so focus-dependent behaviour such as marquee
 * scrolling keeps running without real focus.
 */
package com.example.myapplication.utils.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint({"AppCompatCustomView"})
public class ScrollingTextView extends TextView {
    public ScrollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context) {
        super(context);
    }

    // Only the reported state changes; actual focus traversal is unaffected.
    @Override
    public boolean isFocused() {
        return true;
    }
}
