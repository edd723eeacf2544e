/*
 * Static settings read across threads: the application context and config URL, both volatile, and
 * a fixed 10-second timeout (10 * 1000 ms).
 */
package mobi.oneway.sdk.config;

import android.content.Context;

import java.io.File;

/**
 * sdk settings
 */
public class SdkConfig {

    private static final long TIMEOUT = 10 * 1000;
    private static volatile Context context;
    // The config server's address; the app (or a test) sets it, there is no default.
    private static volatile String configUrl;

    public static long getTimeout() {
        return TIMEOUT;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        SdkConfig.context = context;
    }

    public static String getConfigUrl() {
        return configUrl;
    }

    public static void setConfigUrl(String configUrl) {
        SdkConfig.configUrl = configUrl;
    }

    public static String getWebViewFilePath() {
        // Reads the volatile field once into a local, so the null check and the use see the same
        // context.
        Context current = context;
        if (current == null) {
            return null;
        }
        // Gives webview.html under the context's internal files directory, or null before a
        // context is set.
        return new File(current.getFilesDir(), "webview.html").getPath();
    }
}
