/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads;

/** A banner size in dp; -1 is the full width, -2 the automatic height. */
public class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public boolean isFullWidth() { return width == FULL_WIDTH; }

    public boolean isAutoHeight() { return height == AUTO_HEIGHT; }
}
