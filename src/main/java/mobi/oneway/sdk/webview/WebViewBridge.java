/*
 * Single shared link between the SDK and the page in one web view. loadWebView creates the web
 * view on the main thread, enables JavaScript, exposes this object as OnewayBridge and loads the
 * file. invoke turns a call into a script, stores the target and callback method under a fresh id,
 * and evaluates the script on the main thread. The page answers through callback with that id. Its
 * other methods let the page report ready placements, init and errors into AdCache and
 * WebViewLoader.
 */
package mobi.oneway.sdk.webview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.sdk.callback.CallbackResult;
import mobi.oneway.sdk.common.util.Logger;
import mobi.oneway.sdk.common.util.ThreadUtils;
import mobi.oneway.sdk.config.AdCache;
import mobi.oneway.sdk.config.SdkConfig;
import mobi.oneway.sdk.core.WebViewLoader;

/**
 * calls the ad page in the web view and takes its answers
 */
public class WebViewBridge {

    private static final WebViewBridge instance = new WebViewBridge();

    /**
     * Ids start at 1, and each invoke takes the next one, so an answer is matched to its own
     * pending callback.
     */
    private final AtomicInteger nextId = new AtomicInteger();
    // call id -> {target, callback method}
    private final Map<Integer, Object[]> callbacks = new ConcurrentHashMap<Integer, Object[]>();
    /**
     * Volatile because it is set on the main thread and read by invoke on any caller thread; it
     * stays null until the main looper runs loadWebView's task.
     */
    private volatile WebView webView;

    public static WebViewBridge getInstance() {
        return instance;
    }

    public void loadWebView(final String path) {
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                WebView view = new WebView(SdkConfig.getContext());
                view.getSettings().setJavaScriptEnabled(true);
                // The interface is added before loadUrl, so the page can reach OnewayBridge from
                // its first script.
                view.addJavascriptInterface(WebViewBridge.this, "OnewayBridge");
                webView = view;
                view.loadUrl("file://" + path);
            }
        });
    }

    /**
     * Static calls store a null target, so the callback method is invoked with no instance.
     */
    public void invokeStatic(String className, String methodName, Integer adId, Method callback, Object... params) {
        invoke(className, methodName, adId, null, callback, params);
    }

    public void invoke(String className, String methodName, Integer adId, Object target, Method callback,
            Object... params) {
        final WebView view = webView;
        if (view == null) {
            Logger.error("WebView is not loaded, " + methodName + " is not sent.");
            // With no web view yet, the call is dropped and no callback is stored, so nothing will
            // ever answer it.
            return;
        }
        int id = nextId.incrementAndGet();
        callbacks.put(id, new Object[] { target, callback });
        List<Object> args = new ArrayList<Object>(Arrays.asList(id, adId));
        args.addAll(Arrays.asList(params));
        String json = new JSONArray(args).toString();
        // For example, id 5, adId 2 and params "p1", true give [5,2,"p1",true]; with the brackets
        // removed, the script becomes window.C.m(5,2,"p1",true); for class C and method m.
        final String script = "window." + className + "." + methodName + "(" + json.substring(1, json.length() - 1) + ");";
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // evaluateJavascript must run on the main thread, hence runOnUiThread; the null
                // callback ignores the script's return value.
                view.evaluateJavascript(script, null);
            }
        });
    }

    @JavascriptInterface
    public void callback(int id, String result, String data) {
        try {
            // remove makes each id answerable only once; result must name a CallbackResult such as
            // OK or ERROR, or valueOf throws and the failure is only logged.
            Object[] kept = callbacks.remove(id);
            Method method = (Method) kept[1];
            // A two-parameter callback gets the result and the data; any other gets only the
            // result.
            if (method.getParameterTypes().length == 2) {
                method.invoke(kept[0], CallbackResult.valueOf(result), data);
            } else {
                method.invoke(kept[0], CallbackResult.valueOf(result));
            }
        } catch (Exception e) {
            Logger.debug("Callback " + id + " failed.", e);
        }
    }

    @JavascriptInterface
    public void placementReady(String placement) {
        // Counts down the placement's latch, releasing anything waiting on it.
        AdCache.setPlacementReady(placement);
    }

    @JavascriptInterface
    public void ready() {
        WebViewLoader.markInited();
    }

    @JavascriptInterface
    public void error(String name, String message) {
        // The page sends an OnewaySdkError name; an unknown name makes valueOf throw.
        WebViewLoader.setError(OnewaySdkError.valueOf(name), message);
    }
}
