/*
 * Prepares the local web view file from a config and loads it into the bridge. On failure it
 * reschedules itself with the same config, so with MAX_RETRIES of 2 a run started at 0 gets up to
 * three attempts.
 */
package mobi.oneway.sdk.core;

import mobi.oneway.sdk.common.util.ThreadUtils;
import mobi.oneway.sdk.common.util.Logger;
import mobi.oneway.sdk.config.ConfigSource;
import mobi.oneway.sdk.webview.WebViewBridge;

/**
 * reload webview task
 */
public class WebViewLoadTask implements Runnable {

    public static final int MAX_RETRIES = 2;

    /**
     * Each retry reuses this config as it is, so the config is not loaded again.
     */
    private ConfigSource config;
    private final int retryCount;

    public WebViewLoadTask(ConfigSource config, int retryCount) {
        this.config = config;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        Logger.debug("Load web view task started.");
        try {
            WebViewBridge.getInstance().loadWebView(WebViewLoader.prepareWebView(config));
        } catch (Exception t) {
            Logger.debug("Load webView task exception.", t);
            if (retryCount < MAX_RETRIES) {
                ThreadUtils.runInBackground(new WebViewLoadTask(config, retryCount + 1), 0);
            }
        }
    }

}
