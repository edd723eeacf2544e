/*
 * Loaded feed ad that holds its ad data and placement id. registerViews lays a FeedTouchView over
 * the container. The view's exposure and click callbacks each become a FeedReportTask, scheduled
 * at once on the background pool with the placement, the ad data and, for clicks only, the touch
 * info.
 */
package mobi.oneway.sdk.biz.feed.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.sdk.common.util.ThreadUtils;
import mobi.oneway.sdk.feed.FeedReportTask;
import mobi.oneway.sdk.feed.FeedReportTask.ReportType;
import mobi.oneway.sdk.feed.FeedTouchView;

/**
 * loaded feed ad
 */
public class OnewayFeedAd implements IFeedAd {

    private String adData;
    private String placementId;

    public OnewayFeedAd(String adData, String placementId) {
        this.adData = adData;
        this.placementId = placementId;
    }

    @Override
    public void registerViews(ViewGroup container, List<View> clickViews) {
        // Final so the anonymous listener can capture it for the reports.
        final Context context = container.getContext();
        FeedTouchView touchView = new FeedTouchView(context, container, clickViews);
        touchView.setListener(new FeedTouchView.FeedListener() {

            @Override
            public void onExposure() {
                // An exposure carries no touch data, so null is passed.
                report(context, ReportType.EXPOSURED, null);
            }

            @Override
            public void onClick(FeedTouchInfo touchInfo) {
                report(context, ReportType.CLICK, touchInfo);
            }
        });
        container.addView(touchView);
        touchView.startTracking();
    }

    private void report(Context context, ReportType type, FeedTouchInfo touchInfo) {
        ThreadUtils.runInBackground(new FeedReportTask(context, type, placementId, adData, touchInfo), 0);
    }
}
