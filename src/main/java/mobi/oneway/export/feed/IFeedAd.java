package mobi.oneway.export.feed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * feed ad
 */
public interface IFeedAd {

    /**
     * Tracks the exposure of the container and the clicks on the click views.
     */
    void registerViews(ViewGroup container, List<View> clickViews);
}
