/*
 * Runs the SDK end to end in a Robolectric test. It stores ad data for placement feed-home in
 * AdServer.ADS, sets the config URL to the address AdServer.start() returns, configures the SDK
 * and waits until WebViewLoader reports init. It then loads a feed ad on the background pool,
 * registers a laid-out button with it and taps the button. Once WebViewPage.CALLS holds three
 * calls, it prints them. Every wait loop goes through idle, so all the waits share one deadline.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.OnewaySdk;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.sdk.common.util.ThreadUtils;
import mobi.oneway.sdk.config.SdkConfig;
import mobi.oneway.sdk.core.WebViewLoader;
import mobi.oneway.sdk.feed.FeedLoadTask;
import stub.AdServer;
import stub.WebViewPage;

/**
 * plays an app: configures the sdk against the stand-in server, loads a feed ad, shows and clicks it
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Set once when the class loads, so every wait shares one 60-second budget (60 * 1000 ms)
     * rather than starting a new one.
     */
    private static final long DEADLINE = System.currentTimeMillis() + 60 * 1000;

    private IFeedAd ad;

    @Test
    public void run() throws Exception {
        AdServer.ADS.put("feed-home", "{\"title\":\"Oneway\"}");
        SdkConfig.setConfigUrl(AdServer.start());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnewaySdk.configure(activity);
        // Init depends on work posted to the main looper, such as the bridge creating the web
        // view, so this loop must keep idling it.
        while (!WebViewLoader.isInited()) {
            idle();
        }
        System.out.println("OnewaySdk inited: " + WebViewLoader.isInited());

        // Delay 0 starts the load at once on a pool thread, which leaves the test thread free to
        // idle the main looper.
        ThreadUtils.runInBackground(new FeedLoadTask(new OWFeedAdListener() {

            @Override
            public void onAdLoad(List<IFeedAd> ads) {
                ad = ads.get(0);
            }

            @Override
            public void onError(OnewaySdkError error, String message) {
                System.out.println("Feed ad error: " + error + " " + message);
            }
        }, "feed-home", 1), 0);
        while (ad == null) {
            idle();
        }
        System.out.println("Feed ad loaded for placement feed-home.");

        FrameLayout container = new FrameLayout(activity);
        View button = new View(activity);
        container.addView(button, new FrameLayout.LayoutParams(200, 80));
        activity.setContentView(container);
        // Lets the layout pass run, so the button has a screen position before it is read.
        idle();
        ad.registerViews(container, Arrays.asList(button));
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // The down at (20, 30) and the up at (22, 31), measured from the button's corner, both
        // fall inside its 200 by 80 bounds.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 30, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 22, at[1] + 31, 0));
        while (WebViewPage.CALLS.size() < 3) {
            idle();
        }
        System.out.println("The page got:");
        for (String call : WebViewPage.CALLS) {
            System.out.println("  " + call);
        }
    }

    private static void idle() throws InterruptedException {
        if (System.currentTimeMillis() > DEADLINE) {
            throw new IllegalStateException("The SDK did not answer in time.");
        }
        Thread.sleep(10);
        // The 10 ms sleep gives pool threads time to post work before every due main-looper task
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
