// Stand-in for Fresco's ImageInfo (Fresco's pipeline is a stand-in here): a decoded image's size.
package com.facebook.imagepipeline.image;

public class ImageInfo {
    private final int width;
    private final int height;

    public ImageInfo(int width, int height) {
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
