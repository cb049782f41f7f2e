package app.ui.handlers;

import com.example.myapplication.activity.HelpAndFeedbackActivity;

/**
 * Holds the activity for the listener. A tap on a help entry does nothing (onItemClick is empty).
 */
public final class HelpFeedbackListener implements com.chad.library.adapter.base.listener.OnItemClickListener {

    public final HelpAndFeedbackActivity activity;

    // 构造函数，用于初始化 HelpAndFeedbackActivity 实例
    public HelpFeedbackListener(HelpAndFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, android.view.View view, int position) { }
}
