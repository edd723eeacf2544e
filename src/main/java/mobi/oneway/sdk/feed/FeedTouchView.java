/*
 * Watches a parent view group for taps that land inside any of a list of views and reports
 * exposure and clicks to a FeedListener. Exposure fires only after startTracking, and it fires at
 * most once until detaching from the window resets the state. Touches are caught by setting this
 * object as the parent's touch listener. Down and up events fill one shared FeedTouchInfo, which
 * is passed to onClick on the up event.
 */
package mobi.oneway.sdk.feed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.oneway.sdk.biz.feed.info.FeedTouchInfo;

/**
 * feed ad touch listener
 */
public class FeedTouchView extends View implements View.OnTouchListener {

    private ViewGroup parent;
    private boolean exposed = false;
    private boolean tracking = false;
    private List<View> views;
    private FeedListener listener;
    private FeedTouchInfo touchInfo;

    public FeedTouchView(Context context, ViewGroup parent, List<View> views) {
        super(context);
        this.parent = parent;
        this.views = views;
        touchInfo = new FeedTouchInfo();
    }

    /**
     * Returns the first view in list order whose screen rectangle holds the touch, or null for a
     * null or empty list.
     */
    private View findTouchedView(MotionEvent e, List<View> views) {

        if (views == null || views.size() == 0) {
            return null;
        }

        for (View child : views) {
            if (isTouchInside(e, child)) {
                return child;
            }
        }
        return null;
    }

    private boolean isTouchInside(MotionEvent e, View child) {
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        int l, r, t, b;
        int[] location = new int[2];
        child.getLocationOnScreen(location);

        l = location[0];
        t = location[1];
        // Edges are inclusive and measured sizes are used, so a 100 by 50 view at screen (10, 20)
        // accepts raw x from 10 to 110 and raw y from 20 to 70.
        b = t + child.getMeasuredHeight();
        r = l + child.getMeasuredWidth();

        if (y >= t && y <= b && x >= l && x <= r) {
            return true;
        }

        return false;
    }

    private void notifyExposure() {

        if (!tracking || exposed) {
            return;
        }

        exposed = true;

        if (listener != null) {
            listener.onExposure();
        }
    }

    private void resetState() {
        tracking = false;
        exposed = false;
    }

    public void startTracking() {
        tracking = true;
        parent.setOnTouchListener(this);
        // The first startTracking call reports exposure at once, whether or not the view is
        // attached.
        if (tracking && !exposed) {
            notifyExposure();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching after startTracking reports exposure if it has not been reported yet; before
        // startTracking this does nothing.
        notifyExposure();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetState();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Tracking goes on after a temporary detach: the touch listener comes back, and exposure is
        // only still owed when tracking has not started.
        if (tracking) {
            parent.setOnTouchListener(this);
        } else {
            exposed = false;
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        parent.setOnTouchListener(null);
        // Marking the view as exposed during a temporary detach stops a repeat exposure while the
        // view is away.
        exposed = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (findTouchedView(e, views) == null) {
            // Returning false for touches outside the tracked views lets the parent handle them as
            // usual.
            return false;
        }

        boolean ret = false;

        switch (e.getAction()) {

        case MotionEvent.ACTION_DOWN:

            // Consuming the down event lets the following up event reach this listener. The up
            // event counts as a click only if it too lands inside a tracked view.
            ret = true;
            touchInfo.setClickDownTime(System.currentTimeMillis());
            touchInfo.setDownX((int) e.getRawX());
            touchInfo.setDownOffsetX((int) e.getX());
            touchInfo.setDownY((int) e.getRawY());
            touchInfo.setDownOffsetY((int) e.getY());

            break;

        case MotionEvent.ACTION_UP:

            touchInfo.setClickUpTime(System.currentTimeMillis());
            touchInfo.setUpX((int) e.getRawX());
            touchInfo.setUpOffsetX((int) e.getX());
            touchInfo.setUpY((int) e.getRawY());
            touchInfo.setUpOffsetY((int) e.getY());
            touchInfo.setHeight(parent.getHeight());
            touchInfo.setWidth(parent.getWidth());

            if (listener != null) {
                listener.onClick(touchInfo);
            }

            break;
        }

        return ret;
    }

    public void setListener(FeedTouchView.FeedListener listener) {
        this.listener = listener;
    }

    public interface FeedListener {
        public void onExposure();

        public void onClick(FeedTouchInfo touchInfo);
    }
}
