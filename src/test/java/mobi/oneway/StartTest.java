/*
 * Checks start-up: configuring with placements inits the loader, stores the served page at the web
 * view file path and opens each placement's latch, while prepareWebView reuses a local page at the
 * config's hash, keeps no download at another hash and fails without a context.
 */
package mobi.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.oneway.sdk.config.AdCache;
import mobi.oneway.sdk.config.ConfigSource;
import mobi.oneway.sdk.config.SdkConfig;
import mobi.oneway.sdk.core.WebViewLoader;
import stub.AdServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void configureInitsTheWebViewAndItsPlacements() throws Exception {
        SdkHarness.configure(app, "p1", "ad-1", "p2", "ad-2");

        WebViewLoader.waitForInit();
        assertTrue(WebViewLoader.isInited());
        assertEquals(AdServer.page, read(new File(SdkConfig.getWebViewFilePath())));
        // A count of zero means the placement was reported ready; the page stub reports every
        // AdServer.ADS key before ready.
        assertEquals(0, AdCache.getPlacementLatch("p1").getCount());
        assertEquals(0, AdCache.getPlacementLatch("p2").getCount());
    }

    @Test
    public void prepareWebViewKeepsOnlyAPageAtTheConfigHash() throws Exception {
        AdServer.ADS.put("p1", "ad-1");
        SdkConfig.setConfigUrl(AdServer.start());
        SdkConfig.setContext(app);
        // The config is loaded once, so its webViewHash stays the hash of the page served at this
        // point, even after the page changes.
        ConfigSource config = new ConfigSource().load();
        File file = new File(WebViewLoader.prepareWebView(config));
        String served = read(file);

        // the local file is at the config's hash: a changed page is not fetched
        AdServer.page = "<html>changed</html>";
        WebViewLoader.prepareWebView(config);
        assertEquals(served, read(file));

        // a download at another hash is not kept
        assertTrue(file.delete());
        // With the file gone, the changed page is downloaded, but its hash no longer matches the
        // loaded config's.
        assertFails("Invalid webViewHash.", config);
        assertFalse(file.exists());

        SdkConfig.setContext(null);
        assertFails("Local webView file is null.", config);
    }

    /**
     * Fails the test unless prepareWebView throws with exactly the given message.
     */
    private static void assertFails(String message, ConfigSource config) {
        try {
            WebViewLoader.prepareWebView(config);
            fail();
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
