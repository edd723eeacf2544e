/*
 * Checks that an error the page reports in place of ready makes waitForInit throw with the page's
 * message, records INITIALIZE_FAILED and leaves the loader uninitialized.
 */
package mobi.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.sdk.core.WebViewLoader;

@RunWith(RobolectricTestRunner.class)
public class StartErrorTest {

    @Test
    public void aPageErrorFailsWaitForInit() throws Exception {
        // no placements: the page reports an error instead of ready
        SdkHarness.configure(RuntimeEnvironment.getApplication());

        try {
            WebViewLoader.waitForInit();
            // Reached only if waitForInit returns normally, which would mean the page's error was
            // not turned into a failure.
            fail();
        } catch (Exception e) {
            assertEquals("The page has no placements.", e.getMessage());
        }
        assertEquals(OnewaySdkError.INITIALIZE_FAILED, WebViewLoader.getError());
        assertFalse(WebViewLoader.isInited());
    }
}
