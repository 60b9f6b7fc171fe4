/*
 * Toasts can only be shown from the main looper, so calls from other threads are re-posted there
 * through one shared Handler.
 */
package com.yc.basis.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yc.basis.base.BasisApplication;

public class Toaster {

    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast, from any thread.
     */
    public static void toast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BasisApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // The re-posted call runs on the main thread, so on that second pass the check above
            // takes the direct branch.
            handler.post(() -> toast(msg));
        }
    }
}
