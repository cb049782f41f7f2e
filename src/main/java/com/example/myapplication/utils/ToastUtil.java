/*
 * Shows toasts with the application context. show is plain and skips null or empty text, while the
 * other methods share one static toast across all instances and cancel or reuse it so that a new
 * message replaces the previous one. Custom toasts inflate a layout resource, center it and set
 * the text on a TextView inside it.
 */
package com.example.myapplication.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YKTApplication;

public class ToastUtil {

    /**
     * 判空后弹出toast
     */
    public static void show(String str){
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // This toast is not kept in the shared field, so later calls cannot cancel it.
        Toast.makeText(YKTApplication.instance, str, Toast.LENGTH_SHORT).show();
    }
    private Context context;
    private static Toast toast;
    public ToastUtil(Context context) {
        this.context = context;
    }


    /**
     * 自定义Toast
     */
    private void showCustomToast(String str, int toastTime) {

        // Cancelling the shared toast removes the previous message before the new one replaces the
        // field.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(YKTApplication.instance);
        // The layout is inflated with no parent, so its root view becomes the toast's whole view.
        View view = LayoutInflater.from(YKTApplication.instance).inflate(2131493223, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Toast.setDuration expects LENGTH_SHORT or LENGTH_LONG.
        toast.setDuration(toastTime);
        ((TextView) view.findViewById(2131297518)).setText(str);
        toast.show();
    }

    /**
     * 自定义Toast
     */
    private void showCustomToast(int msgId, int toastTime) {

        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(YKTApplication.instance);
        View view = LayoutInflater.from(YKTApplication.instance).inflate(2131493223, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(toastTime);
        ((TextView) view.findViewById(2131297518)).setText(msgId);
        toast.show();
    }

    /**
     * The single-argument forms default to LENGTH_SHORT.
     */
    private void showCustomToast(int msgId) {
        showCustomToast(msgId, Toast.LENGTH_SHORT);
    }

    private void showCustomToast(String str) {
        showCustomToast(str, Toast.LENGTH_SHORT);
    }


    /**
     * The public methods only forward to the private builders.
     */
    public void showToast(int msgId, int toastTime) {
        showCustomToast(msgId, toastTime);
    }

    public void showToast(int msgId) {
        showCustomToast(msgId);
    }

    public void showToast(String str) {
        showCustomToast(str);
    }

    public void showToast(String str, int toastTime) {
        showCustomToast(str, toastTime);
    }

    /**
     * 简单短Toast
     */
    public static void showShort(CharSequence content) {
        // The shared toast is reused and only its text and duration are changed. A new one is made
        // when none exists yet, or when the shared one is a custom toast, which has no text to set.
        if (toast != null && toast.getView() != null) {
            toast.cancel();
            toast = null;
        }
        if (toast == null) {
            toast = Toast.makeText(
                    YKTApplication.instance, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }

}
