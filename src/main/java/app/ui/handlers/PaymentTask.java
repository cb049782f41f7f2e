/*
 * Worker job for the payment screen. It calls PayTask.payV2 with the order string, logs the
 * returned map, and sends it to the activity's mHandler in a message tagged SDK_PAY_FLAG, so the
 * result is handled on the handler's thread.
 */
package app.ui.handlers;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.example.myapplication.activity.PaymentActivity;

import java.util.Map;

public final class PaymentTask implements Runnable {

    public final PaymentActivity activity;
    public final String payload;

    // 构造函数，用于初始化 PaymentActivity 实例和 payload
    public PaymentTask(PaymentActivity activity, String payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void run() {
        String payInfo = this.payload;

        // 调用支付接口，获取支付结果
        Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
        Log.i("msp", result.toString());

        // 创建一个消息对象，用于发送支付结果
        Message msg = new Message();
        msg.what = activity.SDK_PAY_FLAG; // 标识支付结果消息
        msg.obj = result;

        // 将消息发送到 Activity 的消息队列中
        activity.mHandler.sendMessage(msg);
    }
}
