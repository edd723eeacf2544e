package stub;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import mobi.oneway.sdk.webview.WebViewBridge;

/**
 * stand-in for the ad page that runs in the sdk's web view, which robolectric can't run: a shadow
 * of WebView that answers the bridge's calls from AdServer.ADS
 */
@Implements(WebView.class)
public class WebViewPage extends ShadowWebView {

    // "method [args]" of each call the page got, without the call id and ad id
    public static final List<String> CALLS = new CopyOnWriteArrayList<String>();

    private WebViewBridge bridge() {
        return (WebViewBridge) getJavascriptInterface("OnewayBridge");
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // The bridge is called before loadUrl returns, unlike Android's WebView, which loads the
        // page asynchronously.
        if (AdServer.ADS.isEmpty()) {
            bridge().error("INITIALIZE_FAILED", "The page has no placements.");
            return;
        }
        for (String placement : AdServer.ADS.keySet()) {
            bridge().placementReady(placement);
        }
        bridge().ready();
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        try {
            // window.<class>.<method>(<id>, <adId>, <params...>);
            int open = script.indexOf('(');
            String method = script.substring(script.lastIndexOf('.', open) + 1, open);
            JSONArray args = new JSONArray("[" + script.substring(open + 1, script.lastIndexOf(')')) + "]");
            int id = args.getInt(0);
            String placement = args.optString("loadAd".equals(method) ? 3 : 2, null);
            args.remove(0);
            args.remove(0);
            CALLS.add(method + " " + args);
            String ad = placement == null ? null : AdServer.ADS.get(placement);
            if (ad != null) {
                bridge().callback(id, "OK", ad);
            } else {
                bridge().callback(id, "ERROR", "LOAD_ERROR");
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("The page can't run " + script, e);
        }
    }
}
