/*
 * Loads the config and hands it to a new web view load task in the background. If loading or
 * scheduling throws, the task reschedules itself with a count one higher, so a run started at 0
 * makes at most three attempts (counts 0, 1 and 2).
 */
package mobi.oneway.sdk.core;

import mobi.oneway.sdk.common.util.ThreadUtils;
import mobi.oneway.sdk.common.util.Logger;
import mobi.oneway.sdk.config.ConfigSource;

/**
 * reload config file task
 */
public class ConfigLoadTask implements Runnable {

    public static final int MAX_RETRIES = 2;
    private final int retryCount;

    public ConfigLoadTask(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        Logger.debug("Load config task started.");
        try {
            ConfigSource config = new ConfigSource();
            ThreadUtils.runInBackground(new WebViewLoadTask(config.load(), 0), 0);
        } catch (Throwable t) {
            Logger.debug("Load config task exception.", t);
            if (retryCount < MAX_RETRIES) {
                ThreadUtils.runInBackground(new ConfigLoadTask(retryCount + 1), 0);
            }
        }
    }

}
