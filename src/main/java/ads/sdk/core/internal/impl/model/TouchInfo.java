package ads.sdk.core.internal.impl.model;

/**
 * One tap on a banner: where it went down and up, and the banner's size at that moment.
 */
public class TouchInfo {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    /**
     * The width and height are the banner's, not the tapped view's.
     */
    public int width;
    public int height;
}
