package app.ui.handlers;

import com.example.myapplication.activity.BankPracticeActivity;

/**
 * Runnable that posts a call to activity.refreshData onto the UI thread from any thread.
 * runOnUiThread runs it at once when already on that thread.
 */
public final class UiRefreshTask implements Runnable {

    public final BankPracticeActivity activity;

    // 构造函数，用于初始化 BankPracticeActivity 实例
    public UiRefreshTask(BankPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 在 UI 线程中执行的代码
        activity.runOnUiThread(() -> {
            activity.refreshData();
        });
    }

}
