/*
 * Tracks web view initialization in static state shared across the SDK: a one-shot latch released
 * by markInited or setError, the resulting error code and message, and an inited flag.
 * prepareWebView makes the local web view file match the hash from the config, downloading it when
 * needed. waitForInit blocks callers on the latch and posts at most one delayed config reload per
 * process. It then returns on success or throws the stored error or a timeout.
 */
package mobi.oneway.sdk.core;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.sdk.config.ConfigSource;
import mobi.oneway.sdk.config.SdkConfig;
import mobi.oneway.sdk.common.util.HashUtils;
import mobi.oneway.sdk.common.util.FileUtils;
import mobi.oneway.sdk.common.util.ThreadUtils;
import mobi.oneway.sdk.common.util.Logger;
import mobi.oneway.sdk.net.RemoteFetcher;

/**
 * load WebView manage class
 */
public class WebViewLoader {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The latch counts down from one and no code here assigns a new one, so after the first
     * markInited or setError every later waitForInit returns at once.
     */
    private static CountDownLatch initLatch = new CountDownLatch(1);
    private static OnewaySdkError errorCode;
    private static String errorMessage;
    private static volatile boolean inited = false;

    private static final AtomicBoolean reloadScheduled = new AtomicBoolean(false);

    /**
     * Downloads the web view source when its hash differs from the local file,
     * saves it and returns the local file path.
     */
    public static String prepareWebView(ConfigSource config) throws Exception {
        String configHash = config.getWebViewHash();
        String webViewPath = SdkConfig.getWebViewFilePath();
        if (webViewPath == null) {
            throw new Exception("Local webView file is null.");
        } else {
            File file = new File(webViewPath);
            String currentHash = null;
            if (FileUtils.exists(file)) {
                currentHash = HashUtils.hashFile(file);
            }
            // A null config hash never matches, so the file is downloaded and then rejected below.
            if (configHash != null && configHash.equals(currentHash)) {
                Logger.debug("WebView is latest.");
            } else {
                RemoteFetcher downloader = new RemoteFetcher(config.getWebViewUrl());
                String html = downloader.fetchString();
                String hash = HashUtils.hashString(html);
                // The download is written only when its hash equals the config hash; a mismatch
                // leaves the existing file unchanged and throws.
                if (configHash != null && configHash.equals(hash)) {
                    FileUtils.writeString(file, html);
                    Logger.debug("WebView is up to date.");
                } else {
                    throw new Exception("Invalid webViewHash.");
                }
            }

        }
        return webViewPath;
    }

    public static OnewaySdkError getError() {
        return errorCode;
    }

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    public static void setError(OnewaySdkError errorCode, String errorMessage) {
        Logger.error("OnewaySdk config error, " + errorCode + " : " + errorMessage);
        WebViewLoader.errorCode = errorCode;
        WebViewLoader.errorMessage = errorMessage;
        initLatch.countDown();
    }

    public static String getErrorMessage() {
        return errorMessage;
    }

    public static boolean isInited() {
        return inited;
    }

    public static void markInited() {
        inited = true;
        initLatch.countDown();
        Logger.info("OnewaySdk is inited.");
    }

    public static void markStarted() {
        // Setting the flag makes the compare-and-set in scheduleConfigReload fail, so no delayed
        // reload is posted after markStarted.
        reloadScheduled.set(true);
    }

    public static void waitForInit() throws Exception {
        // The await result is ignored; after up to 60 seconds the outcome is read from inited and
        // errorMessage.
        initLatch.await(60, TimeUnit.SECONDS);
        scheduleConfigReload();
        if (inited) {
            return;
        }
        // An error set with a null message falls through to the timeout exception.
        if (errorMessage != null) {
            throw new Exception(errorMessage);
        }
        throw new Exception("WebView init timed out.");
    }

    // Schedules a single delayed reload of the config.
    private static void scheduleConfigReload() {
        if (reloadScheduled.compareAndSet(false, true)) {
            ThreadUtils.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ThreadUtils.runInBackground(new ConfigLoadTask(0), 0);
                }
            }, 15 * 1000);
        }
    }

}
