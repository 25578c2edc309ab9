package com.fenrivel.novel.rpc.model;

/**
 * The content types that the book API tells apart.
 */
public enum BookType {
    NOT_SELECTED(0),
    READ_BOOK(1),
    LISTEN_BOOK(2),
    SHORT_PLAY(3),
    ANIME(4),
    REMIX_VIDEO(5);

    public final int value;

    BookType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
