/*
 * Runs work on the main thread or on one shared pool of four scheduled background threads.
 */
package mobi.oneway.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * run tasks on the main thread or in the background
 */
public class ThreadUtils {

    private static final ScheduledExecutorService background = Executors.newScheduledThreadPool(4);

    public static void runOnUiThread(Runnable r) {
        // Runs inline when the caller is already on the main thread, so that caller sees the work
        // done before returning; other threads post it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static void postDelayed(Runnable r, long delayMs) {
        // Always posts, even from the main thread, so the work never runs inline.
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    public static void runInBackground(Runnable r, long delayMs) {
        background.schedule(r, delayMs, TimeUnit.MILLISECONDS);
    }
}
