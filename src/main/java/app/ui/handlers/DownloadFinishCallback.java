/*
 * Completion hook for a single download. When the result is a File, it stores its name in SpUtil
 * with the value "1" and decrements the shared pending counter. It then posts a
 * DownloadProgressTask to the UI thread to report progress.
 */
package app.ui.handlers;

import com.blankj.utilcode.util.LogUtils;
import com.example.myapplication.activity.BankPracticeActivity;
import com.example.myapplication.interfaces.CallBackInterface;
import com.example.myapplication.utils.SpUtil;

import g.b.a.a.b_2;
import g.b.a.a.e_2;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadFinishCallback implements CallBackInterface {

    public final BankPracticeActivity activity;
    public final AtomicInteger downloadCount;
    public final b_2.e_2 callback;
    public final e_2 loadingDialog;

    // 构造函数，用于初始化 BankPracticeActivity 实例和其他必要的属性
    public DownloadFinishCallback(BankPracticeActivity activity, AtomicInteger downloadCount, b_2.e_2 callback, e_2 loadingDialog) {
        this.activity = activity;
        this.downloadCount = downloadCount;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onFinish(Object result) {
        // 文件下载完成后记录下来，并在 UI 线程更新进度
        if (result instanceof File) {
            String fileName = ((File) result).getName();
            // Only the file name is the key, so files with the same name in different folders
            // share one flag.
            SpUtil.saveString(fileName, "1");
            // decrementAndGet is atomic, so callbacks on separate threads each remove exactly one.
            // The returned value is only logged, and DownloadProgressTask reads the counter again.
            int countdown = downloadCount.decrementAndGet();
            LogUtils.log(LogUtils.I, "zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz", countdown);
            activity.runOnUiThread(new DownloadProgressTask(activity, downloadCount, callback, loadingDialog));
        }
    }
}
