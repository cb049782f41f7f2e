package app.ui.handlers;

import com.example.myapplication.activity.HelpAndFeedbackActivity;

/**
 * Holds the activity for the listener. No interface method is overridden here.
 */
public final class HelpFeedbackListener implements h.f.a.a.a.c.h_2 {

    public final HelpAndFeedbackActivity activity;

    // 构造函数，用于初始化 HelpAndFeedbackActivity 实例
    public HelpFeedbackListener(HelpAndFeedbackActivity activity) {
        this.activity = activity;
    }
}
