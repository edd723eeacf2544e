/*
 * Checks that AdFetcher and AdReloader calls reach the page with the expected arguments, as
 * recorded in WebViewPage.CALLS. Before each test the harness configures the SDK with placement p1
 * holding ad-1. Fetch and show run on another thread through offMain, which keeps the main looper
 * running so the page can answer and the blocking call can return.
 */
package mobi.oneway;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.oneway.sdk.core.AdFetcher;
import mobi.oneway.sdk.core.AdReloader;
import stub.WebViewPage;

@RunWith(RobolectricTestRunner.class)
public class AdCallsTest {

    @Before
    public void configure() throws Exception {
        SdkHarness.configure(RuntimeEnvironment.getApplication(), "p1", "ad-1");
    }

    @Test
    public void fetchAdReturnsOnceThePageAnswers() throws Exception {
        assertTrue(SdkHarness.offMain(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                // Expected to return true only after the page has answered the fetch.
                return AdFetcher.fetchAd("p1", 1);
            }
        }));
        assertTrue(WebViewPage.CALLS.contains("fetchAd [\"p1\"]"));
    }

    @Test
    public void showAdNeedsAnOkAnswer() throws Exception {
        // Show with mute true, scene "scene" and flag true should reach the page with these values
        // in this order.
        assertTrue(show("p1"));
        assertTrue(WebViewPage.CALLS.contains("show [\"p1\",true,\"scene\",{\"mute\":true}]"));
        // the page answers ERROR for a placement it has no ad for
        assertFalse(show("missing"));
    }

    @Test
    public void reloadAdReachesThePage() throws Exception {
        // Runs on the test thread without offMain; the check right after expects the call to be
        // recorded already.
        AdReloader.reloadAd("p1", 3);
        assertTrue(WebViewPage.CALLS.contains("reloadAd [\"p1\"]"));
    }

    /**
     * Returns showAd's result, with the call running on another thread while the main looper is
     * idled.
     */
    private static boolean show(final String placement) throws Exception {
        return SdkHarness.offMain(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                return AdFetcher.showAd(placement, new JSONObject().put("mute", true), "scene", true, 2);
            }
        });
    }
}
