/*
 * Tests that a registered feed ad reports exposure once and reports each click, with its touch
 * data, as recorded in WebViewPage.CALLS. The activity is set to landscape, a 100 by 50 button is
 * laid out in a container, and the first ad loaded for p1 registers both. One touch below the
 * button and one on it are sent, and the click's JSON is checked. After a temporary detach and
 * reattach, a new click must arrive while exposure stays at one.
 */
package mobi.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.WebViewPage;

@RunWith(RobolectricTestRunner.class)
public class FeedTrackingTest {

    @Test
    public void registeredViewsReportOneExposureAndEachClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The click report is expected to carry this requested orientation, so it is set before
        // anything is registered.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        SdkHarness.configure(activity, "p1", "ad-1");
        FrameLayout container = new FrameLayout(activity);
        View button = new View(activity);
        container.addView(button, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(container);
        // Runs layout, so the button has a screen position before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        FeedLoadTaskTest.load("p1").ads.get(0).registerViews(container, Arrays.<View>asList(button));
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // y + 200 lies below the 50-pixel-tall button, so this touch must not count as a click;
        // only the next one, at y + 20, does.
        touch(container, at[0] + 10, at[1] + 200);
        touch(container, at[0] + 10, at[1] + 20);
        // Waits for at least one of each report; the equality checks after it then catch any
        // duplicate already recorded.
        SdkHarness.idleUntil(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return count("exposeFeedAd") > 0 && count("clickFeedAd") > 0;
            }
        });

        assertEquals(1, count("exposeFeedAd"));
        assertTrue(WebViewPage.CALLS.contains("exposeFeedAd [\"p1\",\"ad-1\"]"));
        assertEquals(1, count("clickFeedAd"));
        JSONObject data = null;
        for (String call : WebViewPage.CALLS) {
            if (call.startsWith("clickFeedAd ")) {
                // The touch JSON is the third recorded argument, after p1 and ad-1; if several
                // clicks are recorded, the last one is used.
                data = new JSONArray(call.substring("clickFeedAd ".length())).getJSONObject(2);
            }
        }
        assertEquals(at[0] + 10, data.getInt("downX"));
        assertEquals(at[1] + 20, data.getInt("upY"));
        assertTrue(data.getLong("clickDownTime") > 0 && data.getLong("clickUpTime") >= data.getLong("clickDownTime"));
        // The width and height come from the container, not from the clicked button.
        assertEquals(container.getWidth(), data.getInt("width"));
        assertEquals(container.getHeight(), data.getInt("height"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, data.getInt("requestedOrientation"));

        // a scrolling list detaches the ad for a moment and puts it back: clicks still count, exposure stays one
        container.dispatchStartTemporaryDetach();
        container.dispatchFinishTemporaryDetach();
        // Same on-button point as before; the wait below needs a second click report.
        touch(container, at[0] + 10, at[1] + 20);
        SdkHarness.idleUntil(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return count("clickFeedAd") > 1;
            }
        });
        assertEquals(1, count("exposeFeedAd"));
    }

    /**
     * Down and up share one timestamp and one point, so each call is a tap with no movement.
     */
    private static void touch(View container, int x, int y) {
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Matches the method name followed by a space, so a longer name that merely starts with it is
     * not counted.
     */
    private static int count(String method) {
        int count = 0;
        for (String call : WebViewPage.CALLS) {
            if (call.startsWith(method + " ")) {
                count++;
            }
        }
        return count;
    }
}
