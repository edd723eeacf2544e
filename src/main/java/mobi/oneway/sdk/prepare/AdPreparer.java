package mobi.oneway.sdk.prepare;

import mobi.oneway.sdk.common.util.Logger;
import mobi.oneway.sdk.core.WebViewLoader;

/**
 * wait for the web view before showing an ad
 */
public class AdPreparer {

    public static void prepare() {
        try {
            // Failures are only logged; callers go on whether or not the web view is ready.
            WebViewLoader.waitForInit();
        } catch (Exception e) {
            Logger.debug("Prepare ad failed.", e);
        }
    }
}
