/*
 * A shared click listener whose onClick ignores every tap. INSTANCE lets callers reuse one object
 * instead of creating one per view.
 */
package app.exam.callbacks;

import android.view.View;

/**
 * EmptyClickListener实现了View.OnClickListener接口。 OnClickListener接口用于处理视图组件的点击事件。 当视图被点击时，onClick方法将被调用。
 */
public final class EmptyClickListener implements View.OnClickListener {

    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
        // 点击时不做任何处理
    }
}
