/*
 * Starts fetch and show requests through the web view bridge and blocks the calling thread until a
 * bridge callback opens a condition or the configured timeout passes. Each request names a static
 * method of this class as its callback. Callback b opens the fetch condition for any result, while
 * a opens the show condition only on OK. The conditions are shared static fields, so a new request
 * replaces the condition that an earlier call may still be waiting on.
 */
package mobi.oneway.sdk.core;

import android.os.ConditionVariable;

import java.lang.reflect.Method;

import org.json.JSONObject;

import mobi.oneway.sdk.callback.CallbackResult;
import mobi.oneway.sdk.config.SdkConfig;
import mobi.oneway.sdk.prepare.AdPreparer;
import mobi.oneway.sdk.webview.WebViewBridge;

/**
 * use webviewbridge to fetch ad and show it
 */
public class AdFetcher {

    private static ConditionVariable showCondition;

    // Invoked reflectively by the web view bridge when the show request completes.
    public static void a(CallbackResult result) {
        // A non-OK show result leaves the condition closed, so showAd returns false once the
        // timeout passes.
        if (showCondition != null && CallbackResult.OK.equals(result))
            showCondition.open();
    }

    private static ConditionVariable fetchCondition;

    public static boolean fetchAd(String placement, Integer adId) throws NoSuchMethodException {
        Method callback = AdFetcher.class.getMethod("b", CallbackResult.class);
        fetchCondition = new ConditionVariable();
        WebViewBridge.getInstance().invokeStatic("webview", "fetchAd", adId, callback,placement);
        return fetchCondition.block(SdkConfig.getTimeout());
    }

    public static boolean showAd(String placement, JSONObject options, String scene, boolean forceLandscape, Integer adId)
        throws NoSuchMethodException {
        AdPreparer.prepare();
        Method callback = AdFetcher.class.getMethod("a", CallbackResult.class);
        showCondition = new ConditionVariable();
        WebViewBridge.getInstance().invokeStatic("webview", "show", adId, callback,placement, forceLandscape, scene, options);
        return showCondition.block(SdkConfig.getTimeout());
    }

    // Invoked reflectively by the web view bridge when the fetch request completes.
    public static void b(CallbackResult result) {
        if (fetchCondition != null) {
            fetchCondition.open();
        }
    }
}
