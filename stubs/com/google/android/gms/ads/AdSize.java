// Stand-in for the Google Play Services (ads) class AdSize, with the obfuscated member GameActivity uses.
package com.google.android.gms.ads;

public final class AdSize {
    /** The standard banner, 320 x 50 dp. */
    public static final AdSize a = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
