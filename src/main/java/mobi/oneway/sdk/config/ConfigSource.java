/*
 * Fetches the config JSON from SdkConfig's config URL, keeps the web view URL and hash, and
 * registers each listed placement in AdCache. load returns this so calls can be chained.
 */
package mobi.oneway.sdk.config;

import org.json.JSONArray;
import org.json.JSONObject;

import mobi.oneway.sdk.net.RemoteFetcher;

/**
 * config from the config server
 */
public class ConfigSource {

    private String webViewUrl;
    private String webViewHash;

    public ConfigSource load() throws Exception {
        JSONObject json = new JSONObject(new RemoteFetcher(SdkConfig.getConfigUrl()).fetchString());
        // The null fallback leaves a field null when its key is absent.
        webViewUrl = json.optString("webViewUrl", null);
        webViewHash = json.optString("webViewHash", null);
        JSONArray placements = json.optJSONArray("placements");
        // A missing or non-array placements entry registers nothing.
        if (placements != null) {
            for (int i = 0; i < placements.length(); i++) {
                AdCache.addPlacement(placements.getString(i));
            }
        }
        return this;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public String getWebViewHash() {
        return webViewHash;
    }
}
