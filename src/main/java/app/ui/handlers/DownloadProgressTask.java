/*
 * UI-thread progress step. It turns the number of finished downloads into a percentage and sends
 * it to the progress listener. Once nothing is pending it also sends 100, dismisses the loading
 * dialog and logs completion.
 */
package app.ui.handlers;

import com.example.myapplication.activity.BankPracticeActivity;

import g.b.a.a.a;
import g.b.a.a.b_2;
import g.b.a.a.e_2;

import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadProgressTask implements Runnable {

    public final BankPracticeActivity activity;
    public final AtomicInteger downloadCount;
    public final b_2.e_2 callback;
    public final e_2 loadingDialog;

    // 构造函数，用于初始化 BankPracticeActivity 实例和其他必要的属性
    public DownloadProgressTask(BankPracticeActivity activity, AtomicInteger downloadCount, b_2.e_2 callback, e_2 loadingDialog) {
        this.activity = activity;
        this.downloadCount = downloadCount;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void run() {
        // The division runs first. With 3 urls and 1 left, 100/3 is 33, and 33 times 2 finished
        // gives 66; with all 3 done it gives 99, so 100 is sent separately below. An empty urls
        // list makes this divide by zero.
        int progress = 100 / activity.urls.size() * (activity.urls.size() - downloadCount.get());
        callback.a.onProgress(progress);
        // The counter is read again, so a download that finished on another thread after the line
        // above is counted here.
        if (downloadCount.get() == 0) {
            callback.a.onProgress(100);
            ((a) loadingDialog).a.dismiss();
            com.blankj.utilcode.util.LogUtils.d("下载完成");
        }
    }

}
