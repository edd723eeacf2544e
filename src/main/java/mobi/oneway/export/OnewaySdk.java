/*
 * Stores the application context in SdkConfig, then hands a ConfigLoadTask to WebViewLoader to
 * start loading the config.
 */
package mobi.oneway.export;

import android.content.Context;

import mobi.oneway.sdk.config.SdkConfig;
import mobi.oneway.sdk.core.ConfigLoadTask;
import mobi.oneway.sdk.core.WebViewLoader;

/**
 * sdk entry
 */
public class OnewaySdk {

    public static void configure(Context context) {
        SdkConfig.setContext(context.getApplicationContext());
        WebViewLoader.execute(new ConfigLoadTask(0));
    }
}
