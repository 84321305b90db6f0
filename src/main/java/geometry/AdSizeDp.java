package geometry;

/**
 * A banner size in density-independent pixels.
 */
public class AdSizeDp {
    public final int width;
    public final int height;

    public AdSizeDp(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
