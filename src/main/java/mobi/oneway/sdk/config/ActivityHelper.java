package mobi.oneway.sdk.config;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * the activity that showed an ad last
 */
public class ActivityHelper {

    private static WeakReference<Activity> activity;

    public static void setActivity(Activity activity) {
        ActivityHelper.activity = new WeakReference<Activity>(activity);
    }
}
