package com.fenrivel.novel.rpc.model;

/** The ask for the recommendations shown at a book's end: the book, the user's time zone and the book's genre. */
public class BookEndRecommendRequest {
    public String bookId;
    public String timeZone;
    public bookmodel.BookGenre genre = bookmodel.BookGenre.NOVEL;
}
