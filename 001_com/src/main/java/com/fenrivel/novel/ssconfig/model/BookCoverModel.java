package com.fenrivel.novel.ssconfig.model;

/** A cover size level with its width and height in pixels. */
public class BookCoverModel {
    public final String level;
    public final int width;
    public final int height;

    public BookCoverModel(String level, int width, int height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }
}
