/*
 * Plain mutable holder for one feed ad click: the down and up times, the down and up points, their
 * offsets, and a width and height. Each is behind a get and set pair with no checks. Fields start
 * at zero, so anything never set reads as 0.
 */
package mobi.oneway.sdk.biz.feed.info;

/**
 * touch data of a feed ad click
 */
public class FeedTouchInfo {

    /**
     * The times are longs; FeedTrackingTest expects the reported down time to be above 0 and the
     * up time to be no earlier than it.
     */
    private long clickDownTime;
    private long clickUpTime;
    /**
     * FeedTrackingTest expects the reported downX and upY to equal the coordinates given to the
     * touch events.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private int downOffsetX;
    private int downOffsetY;
    private int upOffsetX;
    private int upOffsetY;
    /**
     * FeedTrackingTest expects width and height to match the registered container's size, not the
     * clicked view's.
     */
    private int width;
    private int height;

    public long getClickDownTime() {
        return clickDownTime;
    }

    public void setClickDownTime(long clickDownTime) {
        this.clickDownTime = clickDownTime;
    }

    public long getClickUpTime() {
        return clickUpTime;
    }

    public void setClickUpTime(long clickUpTime) {
        this.clickUpTime = clickUpTime;
    }

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public int getUpX() {
        return upX;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public int getUpY() {
        return upY;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }

    public int getDownOffsetX() {
        return downOffsetX;
    }

    public void setDownOffsetX(int downOffsetX) {
        this.downOffsetX = downOffsetX;
    }

    public int getDownOffsetY() {
        return downOffsetY;
    }

    public void setDownOffsetY(int downOffsetY) {
        this.downOffsetY = downOffsetY;
    }

    public int getUpOffsetX() {
        return upOffsetX;
    }

    public void setUpOffsetX(int upOffsetX) {
        this.upOffsetX = upOffsetX;
    }

    public int getUpOffsetY() {
        return upOffsetY;
    }

    public void setUpOffsetY(int upOffsetY) {
        this.upOffsetY = upOffsetY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
