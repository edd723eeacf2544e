package mobi.oneway;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.OnewaySdk;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.sdk.config.SdkConfig;
import mobi.oneway.sdk.core.WebViewLoader;
import stub.AdServer;

/**
 * test helper: starts the sdk against the stand-ins and runs the main looper as an app's main thread does
 */
public class SdkHarness {

    /**
     * Static, so the sdk is configured once per jvm; later calls only add ads and wait.
     */
    private static boolean configured;

    /**
     * Configures the sdk once per test jvm against an AdServer with the given placement, ad data pairs,
     * and waits until the page reports ready or an error.
     */
    public static void configure(Context context, String... placementAds) throws Exception {
        for (int i = 0; i < placementAds.length; i += 2) {
            // Arguments go in placement, ad data pairs; an odd count throws
            // ArrayIndexOutOfBoundsException.
            AdServer.ADS.put(placementAds[i], placementAds[i + 1]);
        }
        if (!configured) {
            configured = true;
            SdkConfig.setConfigUrl(AdServer.start());
            OnewaySdk.configure(context);
        }
        // Stops on ready or on error, so a failing page ends the wait early instead of running
        // into the timeout.
        idleUntil(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return WebViewLoader.isInited() || WebViewLoader.getErrorMessage() != null;
            }
        });
    }

    /**
     * Runs a call on another thread, as an app calls the sdk, while the main looper runs.
     */
    public static <T> T offMain(Callable<T> call) throws Exception {
        final FutureTask<T> task = new FutureTask<T>(call);
        // A separate thread, so sdk code that waits for an answer can block while this thread runs
        // the looper.
        new Thread(task).start();
        idleUntil(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                return task.isDone();
            }
        });
        // One more idle runs main-thread work the task posted just before it finished.
        shadowOf(Looper.getMainLooper()).idle();
        // Rethrows the call's exception wrapped in an ExecutionException.
        return task.get();
    }

    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // Twenty seconds for each wait.
        long deadline = System.currentTimeMillis() + 20 * 1000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // the looper's clock moves with real time, so the sdk's timeouts run out as in an app
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Keeps what a feed listener got.
     */
    public static class Listener implements OWFeedAdListener {

        public List<IFeedAd> ads;
        public OnewaySdkError error;
        public String message;

        @Override
        public void onAdLoad(List<IFeedAd> ads) {
            this.ads = ads;
        }

        @Override
        public void onError(OnewaySdkError error, String message) {
            this.error = error;
            this.message = message;
        }
    }
}
