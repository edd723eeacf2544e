/*
 * Loads one feed ad for a placement through the web view bridge as a background task and reports
 * the outcome to an OWFeedAdListener on the UI thread. execute waits on the placement's latch,
 * calls the bridge with callback a, and blocks until a opens the condition or the timeout passes.
 * Callback a turns the bridge result into either an error or a one-item list of ads. Exceptions
 * from execute go to onError as INITIALIZE_FAILED.
 */
package mobi.oneway.sdk.feed;

import android.os.ConditionVariable;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.sdk.biz.feed.info.OnewayFeedAd;
import mobi.oneway.sdk.callback.CallbackResult;
import mobi.oneway.sdk.common.base.BaseTask;
import mobi.oneway.sdk.common.util.ThreadUtils;
import mobi.oneway.sdk.config.AdCache;
import mobi.oneway.sdk.config.SdkConfig;
import mobi.oneway.sdk.webview.WebViewBridge;

/**
 * create load feed ad task
 */
public class FeedLoadTask extends BaseTask {

    private String placementId;
    private OWFeedAdListener listener;
    private Integer adId;
    private ConditionVariable loadCondition;

    public FeedLoadTask(OWFeedAdListener listener, String placementId, Integer adId) {
        this.listener = listener;
        this.placementId = placementId;
        this.adId = adId;
    }

    private void notifyLoaded(final List<IFeedAd> ads) {

        if (listener != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoad(ads);
                }
            });
        }
    }

    private void notifyError(final OnewaySdkError code, final String message) {
        if (listener != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(code, message);
                }
            });
        }
    }

    @Override
    protected void execute() throws Exception {
        CountDownLatch initLatch = AdCache.getPlacementLatch(placementId);
        try {
            // An interrupt is only logged and loading goes on; a placement with no latch is not
            // waited for.
            if (initLatch != null) {
                initLatch.await();
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        final Method callback = FeedLoadTask.class.getMethod("a", CallbackResult.class, String.class);
        loadCondition = new ConditionVariable();

        if (TextUtils.isEmpty(placementId)) {
            throw new Exception("placement " + placementId + " is not found for AdType: " + AdType.feed);
        }
        
        WebViewBridge.getInstance().invoke("webview", "getFeedAd", adId, this, callback, placementId);

        // A false return means no callback arrived in time; the exception reaches onError, which
        // reports INITIALIZE_FAILED to the listener.
        if (!loadCondition.block(SdkConfig.getTimeout())) {
            throw new Exception(" feedad getCampaign timeout.");
        }

    }

    @Override
    protected void onError(Throwable t) {
        notifyError(OnewaySdkError.INITIALIZE_FAILED, t.getMessage());
    }

    // Invoked reflectively by the web view bridge with the result and the ad data or error name.
    public void a(CallbackResult result, String message) {
        // The condition opens before the listener is notified, so execute is released whatever the
        // result.
        loadCondition.open();
        if (result.equals(CallbackResult.ERROR)) {
            // On ERROR the message must be the name of an OnewaySdkError constant. valueOf throws
            // IllegalArgumentException for any other string and NullPointerException for null.
            notifyError(OnewaySdkError.valueOf(message), "");
        } else {
            // A success with a null or empty message means no fill; otherwise the message is the
            // ad data, wrapped into a single OnewayFeedAd.
            if (TextUtils.isEmpty(message)) {
                notifyError(OnewaySdkError.CAMPAIGN_NO_FILL, " no feed ad");
            } else {
                List<IFeedAd> list = new ArrayList<IFeedAd>();
                list.add(new OnewayFeedAd(message, placementId));
                notifyLoaded(list);
            }
        }
    }

}
