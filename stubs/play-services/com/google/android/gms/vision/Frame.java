// Stand-in for Mobile Vision's Frame (com.google.android.gms.vision.Frame): one camera picture, as
// ARGB pixels row by row.
package com.google.android.gms.vision;

public final class Frame {

    private final int[] pixels;
    private final int width;
    private final int height;

    public Frame(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    public int[] getPixels() {
        return pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
