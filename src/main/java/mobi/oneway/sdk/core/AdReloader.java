package mobi.oneway.sdk.core;

import java.lang.reflect.Method;

import mobi.oneway.sdk.callback.CallbackResult;
import mobi.oneway.sdk.common.util.Logger;
import mobi.oneway.sdk.webview.WebViewBridge;

/**
 * use webviewbridge to reload ads
 */
public class AdReloader {

    public static void reloadAd(String placement, Integer adId) {

        try {
            // The bridge calls this public static method by reflection with a CallbackResult, so
            // renaming "a" or changing its parameter list makes getMethod throw.
            final Method callback = AdReloader.class.getMethod("a", CallbackResult.class);
            WebViewBridge.getInstance().invokeStatic("webview", "reloadAd", adId, callback, placement);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
            Logger.debug("reloadAd failed," + "because -- " + ex.getMessage());
        }
    }

    // Invoked reflectively by the web view bridge; the reload result needs no handling.
    public static void a(CallbackResult result) {

    }

}
