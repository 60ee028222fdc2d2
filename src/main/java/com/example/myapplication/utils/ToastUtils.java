package com.example.myapplication.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.myapplication.ZgwApplication;

/**
 * Short toasts. They are shown on the main thread, since some callers (upload callbacks) run off it.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String text) {
        MAIN.post(() -> Toast.makeText(ZgwApplication.getContext(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showToastError(String text) {
        showToast(text);
    }

    public static void showToastCorrect(String text) {
        showToast(text);
    }
}
