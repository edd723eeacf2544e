package mobi.oneway.sdk.callback;

/**
 * result of a web view call
 */
public enum CallbackResult {
    /**
     * The page answers with one of these names; WebViewBridge.callback turns it back with valueOf.
     */
    OK, ERROR
}
