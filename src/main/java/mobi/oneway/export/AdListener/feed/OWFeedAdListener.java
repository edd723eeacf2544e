/*
 * Callback pair for a feed ad load: onAdLoad gets the loaded ads, and onError gets the error kind
 * and a message.
 */
package mobi.oneway.export.AdListener.feed;

import java.util.List;

import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

/**
 * feed ad load listener
 */
public interface OWFeedAdListener {

    void onAdLoad(List<IFeedAd> ads);

    void onError(OnewaySdkError error, String message);
}
