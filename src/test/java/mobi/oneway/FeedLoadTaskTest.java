/*
 * Tests FeedLoadTask against placements p1 with ad-1, empty, and gone with ad-3. A placement with
 * data gives one ad and no error, and the placement named empty gives CAMPAIGN_NO_FILL. Placements
 * missing from AdServer.ADS or from the config give LOAD_ERROR. load runs the task on another
 * thread through offMain and returns a listener holding what it got.
 */
package mobi.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.sdk.feed.FeedLoadTask;
import stub.AdServer;

@RunWith(RobolectricTestRunner.class)
public class FeedLoadTaskTest {

    @Before
    public void configure() throws Exception {
        SdkHarness.configure(RuntimeEnvironment.getApplication(), "p1", "ad-1", "empty", "", "gone", "ad-3");
    }

    @Test
    public void aPlacementWithAnAdLoadsOne() throws Exception {
        SdkHarness.Listener listener = load("p1");
        assertEquals(1, listener.ads.size());
        assertNull(listener.error);
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        assertEquals(OnewaySdkError.CAMPAIGN_NO_FILL, load("empty").error);
        // in the config, but the page answers ERROR with the error's name
        AdServer.ADS.remove("gone");
        // Removing the data after configure keeps gone in the config while leaving nothing to
        // serve for it.
        assertEquals(OnewaySdkError.LOAD_ERROR, load("gone").error);
        // not in the config: no placement latch to wait for, so the page is asked all the same
        assertEquals(OnewaySdkError.LOAD_ERROR, load("unknown").error);
    }

    static SdkHarness.Listener load(final String placement) throws Exception {
        final SdkHarness.Listener listener = new SdkHarness.Listener();
        SdkHarness.offMain(new Callable<Void>() {

            @Override
            public Void call() {
                // Runs on the thread offMain starts; offMain returns only after run has finished.
                new FeedLoadTask(listener, placement, 1).run();
                return null;
            }
        });
        return listener;
    }
}
