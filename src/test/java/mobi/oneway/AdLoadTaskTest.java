/*
 * Tests AdLoadTask. With a configured SDK, a feed load for p1 should record loadAd with feed and
 * p1, and the listener stored for that placement and ad id should get no error. Failures go to the
 * listener in AdCache under the task's placement and ad id. The test checks two of them: an SDK
 * without a context, and an empty placement.
 */
package mobi.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.sdk.config.AdCache;
import mobi.oneway.sdk.config.SdkConfig;
import mobi.oneway.sdk.core.AdLoadTask;
import stub.WebViewPage;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTaskTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void loadAdReachesThePage() throws Exception {
        SdkHarness.configure(app, "p1", "ad-1");
        SdkHarness.Listener listener = new SdkHarness.Listener();
        // Keyed by placement p1 and ad id 1, matching the task's arguments, so the task's errors
        // would reach this listener.
        AdCache.setListener("p1", 1, listener);

        SdkHarness.offMain(new Callable<Void>() {

            @Override
            public Void call() {
                new AdLoadTask(AdType.feed, "p1", 1).run();
                return null;
            }
        });

        assertTrue(WebViewPage.CALLS.contains("loadAd [\"feed\",\"p1\"]"));
        assertNull(listener.error);
    }

    @Test
    public void loadErrorsGoToTheListenerOfThePlacement() {
        SdkHarness.Listener listener = new SdkHarness.Listener();
        AdCache.setListener("p1", 2, listener);
        // Clearing the context leaves SdkConfig without one; the test expects a not-configured
        // LOAD_ERROR.
        SdkConfig.setContext(null);

        new AdLoadTask(AdType.feed, "p1", 2).run();
        assertEquals(OnewaySdkError.LOAD_ERROR, listener.error);
        assertEquals("The OnewaySdk has not been configured.", listener.message);

        // Restores the context, so this case gets past the configuration check and fails on the
        // placement instead.
        SdkConfig.setContext(app);
        AdCache.setListener("", 3, listener);
        new AdLoadTask(AdType.feed, "", 3).run();
        assertEquals(OnewaySdkError.LOAD_ERROR, listener.error);
        // The empty placement name sits between two spaces in the message, which gives the double
        // space.
        assertEquals("placement  is not found for AdType: feed", listener.message);
    }
}
