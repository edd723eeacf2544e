/*
 * Forwards an error only to an OWFeedAdListener; a null listener or any other object is silently
 * ignored.
 */
package mobi.oneway.sdk.utils;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * notify a listener of an error
 */
public class ErrorNotifier {

    public static void notifyError(Object listener, OnewaySdkError error, String message) {
        if (listener instanceof OWFeedAdListener) {
            ((OWFeedAdListener) listener).onError(error, message);
        }
    }
}
