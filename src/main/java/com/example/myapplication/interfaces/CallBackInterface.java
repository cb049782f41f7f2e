/*
 * Single-method callback; result is untyped, so the receiver must cast it.
 */
package com.example.myapplication.interfaces;

/**
 * 异步任务完成回调（如文件下载完成时传回下载好的 File）。
 */
public interface CallBackInterface {
    void onFinish(Object result);
}
