/*
 * Runnable that starts one file download through FileUtil.downLoadFile. It passes a
 * DownloadFinishCallback that carries this task's activity, counter, progress callback and dialog.
 * Tasks given the same AtomicInteger count down one shared total as their downloads finish on
 * different threads.
 */
package app.ui.handlers;

import com.example.myapplication.activity.BankPracticeActivity;
import com.example.myapplication.utils.tools.FileUtil;

import g.b.a.a.b_2;
import g.b.a.a.e_2;

import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadFileTask implements Runnable {

    public final BankPracticeActivity activity;
    public final String url;
    public final String fileName;
    /**
     * Passed on unchanged; DownloadFinishCallback takes one off it for each downloaded File.
     */
    public final AtomicInteger downloadCount;
    public final b_2.e_2 callback;
    public final e_2 loadingDialog;

    // 构造函数，用于初始化 BankPracticeActivity 实例和其他必要的属性
    public DownloadFileTask(BankPracticeActivity activity, String url, String fileName, AtomicInteger downloadCount, b_2.e_2 callback, e_2 loadingDialog) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.downloadCount = downloadCount;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void run() {
        FileUtil.downLoadFile(url, fileName, new DownloadFinishCallback(activity, downloadCount, callback, loadingDialog));

    }


}
