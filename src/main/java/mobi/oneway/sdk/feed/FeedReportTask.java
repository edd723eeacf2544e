/*
 * Reports an exposure or a click of a feed ad to the web view through the bridge and blocks until
 * callback a opens the condition or the timeout passes. A click carries a JSON object with the
 * screen orientation and the touch details from FeedTouchInfo. An exposure sends only the
 * placement and the ad data. Errors are logged, and onError opens the condition.
 */
package mobi.oneway.sdk.feed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.ConditionVariable;
import android.text.TextUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;

import mobi.oneway.sdk.biz.feed.info.FeedTouchInfo;
import mobi.oneway.sdk.callback.CallbackResult;
import mobi.oneway.sdk.common.base.BaseTask;
import mobi.oneway.sdk.common.util.Logger;
import mobi.oneway.sdk.config.ActivityHelper;
import mobi.oneway.sdk.config.SdkConfig;
import mobi.oneway.sdk.webview.WebViewBridge;

/**
 * create report feed task
 */
public class FeedReportTask extends BaseTask {

    private Context context;
    private String placementId;
    private ReportType type;
    private FeedTouchInfo touchInfo;
    private String adData;
    private ConditionVariable reportCondition;

    public FeedReportTask(Context context, ReportType type, String placementId, String adData, FeedTouchInfo touchInfo) {
        this.context = context;
        this.type = type;
        this.touchInfo = touchInfo;
        this.adData = adData;
        this.placementId = placementId;
    }

    @Override
    protected void execute() throws Exception {
        final Method callback = FeedReportTask.class.getMethod("a", CallbackResult.class);
        reportCondition = new ConditionVariable();

        // An empty placement fails before any bridge call, and onError then opens the condition
        // created just above.
        if (TextUtils.isEmpty(placementId)) {
            throw new Exception(" report event failed,the placementid is null");
        }

        // expose
        if (type == ReportType.EXPOSURED) {
            WebViewBridge.getInstance().invoke("webview", "exposeFeedAd", null, this, callback, placementId, adData);
        }
        // click
        else if (type == ReportType.CLICK) {
            JSONObject data = new JSONObject();
            // Only an Activity context supplies a requested orientation, and it is stored in
            // ActivityHelper; any other context reports an unspecified orientation.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityHelper.setActivity(activity);
                data.put("requestedOrientation", activity.getRequestedOrientation());
            } else {
                data.put("requestedOrientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            // A click needs a non-null touch info, since every field below is read from it.
            data.put("clickDownTime", touchInfo.getClickDownTime());
            data.put("clickUpTime", touchInfo.getClickUpTime());
            data.put("downX", touchInfo.getDownX());
            data.put("downY", touchInfo.getDownY());
            data.put("upX", touchInfo.getUpX());
            data.put("upY", touchInfo.getUpY());
            data.put("downOffsetX", touchInfo.getDownOffsetX());
            data.put("downOffsetY", touchInfo.getDownOffsetY());
            data.put("upOffsetX", touchInfo.getUpOffsetX());
            data.put("upOffsetY", touchInfo.getUpOffsetY());
            data.put("width", touchInfo.getWidth());
            data.put("height", touchInfo.getHeight());

            WebViewBridge.getInstance().invoke("webview", "clickFeedAd", null, this, callback, placementId, adData, data);
        }

        // With a null type no bridge call is made, and this waits out the full timeout.
        if (!reportCondition.block(SdkConfig.getTimeout())) {
            throw new Exception(" feed report event timeout.");
        }
    }

    @Override
    protected void onError(Throwable t) {
        Logger.error(t.getMessage());
        // Opening the condition releases any thread still blocked on it.
        reportCondition.open();
    }

    // Invoked reflectively by the web view bridge when the report completes.
    public void a(CallbackResult result) {
        reportCondition.open();
    }

    /**
     * EXPOSURED sends exposeFeedAd, and CLICK sends clickFeedAd with the touch data.
     */
    public enum ReportType {
        EXPOSURED, CLICK,
    }

}
