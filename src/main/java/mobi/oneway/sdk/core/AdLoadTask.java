/*
 * Loads one ad for a placement in the web view as a background task. execute checks that the SDK
 * is configured, waits for the placement's latch, asks the bridge to load the ad and blocks until
 * callback a opens the condition or the timeout passes. Any exception thrown there reaches
 * onError, which reports LOAD_ERROR on the UI thread to the listener cached for the placement and
 * ad id.
 */
package mobi.oneway.sdk.core;

import android.os.ConditionVariable;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.sdk.callback.CallbackResult;
import mobi.oneway.sdk.common.base.BaseTask;
import mobi.oneway.sdk.common.util.ThreadUtils;
import mobi.oneway.sdk.config.AdCache;
import mobi.oneway.sdk.config.SdkConfig;
import mobi.oneway.sdk.utils.ErrorNotifier;
import mobi.oneway.sdk.webview.WebViewBridge;

/**
 * use webviewbridge to load ad in webview
 */
public class AdLoadTask extends BaseTask {

    private AdType adType;
    private String placement;
    private Integer adId;
    private ConditionVariable loadCondition;

    public AdLoadTask(AdType adType, String placement, Integer adId) {
        this.adType = adType;
        this.placement = placement;
        this.adId = adId;
    }

    private void waitForPlacement() throws InterruptedException {
        // With a null latch there is no wait; otherwise the thread blocks with no time limit until
        // the latch reaches zero.
        CountDownLatch initLatch = AdCache.getPlacementLatch(placement);
        if (initLatch != null) {
            initLatch.await();
        }
    }

    @Override
    protected void execute() throws Exception {
        if (!SdkState.isConfigured()) {
            throw new Exception("The OnewaySdk has not been configured.");
        }
        waitForPlacement();

        final Method callback = AdLoadTask.class.getMethod("a", CallbackResult.class);
        // The condition is created before the bridge call, so a callback that arrives quickly
        // finds the new condition to open.
        loadCondition = new ConditionVariable();
        if (TextUtils.isEmpty(placement)) {
            throw new Exception("placement " + placement + " is not found for AdType: " + adType);
        }
        WebViewBridge.getInstance().invoke("webview", "loadAd", adId, this, callback, adType.value(), placement);
        // block returns false when the timeout passes without a callback, and that becomes the
        // timeout error handled by onError.
        if (!loadCondition.block(SdkConfig.getTimeout())) {
            throw new Exception(adType.name() + " load timeout.");
        }
    }

    @Override
    protected void onError(final Throwable error) {
        final Object listener = AdCache.getListener(placement, adId);
        if (listener != null) {
            ThreadUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ErrorNotifier.notifyError(listener, OnewaySdkError.LOAD_ERROR, error.getMessage());
                }
            });
        }
    }

    // Invoked reflectively by the web view bridge when the load request completes.
    public void a(CallbackResult result) {
        loadCondition.open();
    }

}
