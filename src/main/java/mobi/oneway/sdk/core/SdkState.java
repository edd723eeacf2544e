/*
 * Counts the SDK as configured once SdkConfig holds a context.
 */
package mobi.oneway.sdk.core;

import mobi.oneway.sdk.config.SdkConfig;

/**
 * sdk state
 */
public class SdkState {

    public static boolean isConfigured() {
        return SdkConfig.getContext() != null;
    }
}
