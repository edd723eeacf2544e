package mobi.oneway.sdk.config;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * the activity of the last feed ad click
 */
public class ActivityHelper {

    /**
     * Held weakly, so a finished activity can still be garbage collected.
     */
    private static WeakReference<Activity> activity;

    public static void setActivity(Activity activity) {
        ActivityHelper.activity = new WeakReference<Activity>(activity);
    }
}
