package bookid;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import bookmodel.ShelfBookType;

/**
 * A book by its id and type; two identifiers are equal when both match.
 */
public class BookIdentifier {
    private final String bookId;
    private final ShelfBookType bookType;

    public BookIdentifier(String bookId, ShelfBookType bookType) {
        this.bookId = bookId;
        this.bookType = bookType;
    }

    public String getBookId() {
        return bookId;
    }

    public ShelfBookType getBookType() {
        return bookType;
    }

    /** The ids and types alone, as the bookshelf requests send them. */
    public static List<BookIdentifier> toIdentifyData(List<? extends BookIdentifier> books) {
        List<BookIdentifier> data = new ArrayList<>();
        for (BookIdentifier book : books) {
            data.add(new BookIdentifier(book.getBookId(), book.getBookType()));
        }
        return data;
    }

    /** The books that a response names, each marked with the given error code. */
    public static List<BookRequestModel> fromIdentifyData(List<? extends BookIdentifier> data, int errorCode) {
        List<BookRequestModel> books = new ArrayList<>();
        if (data == null) return books;
        for (BookIdentifier item : data) {
            BookRequestModel book = new BookRequestModel(item.getBookId(), item.getBookType(), null, null);
            book.setErrorCode(errorCode);
            books.add(book);
        }
        return books;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BookIdentifier)) return false;
        BookIdentifier that = (BookIdentifier) o;
        return Objects.equals(bookId, that.bookId) && bookType == that.bookType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bookId, bookType);
    }

    @Override
    public String toString() {
        return bookId + "/" + bookType;
    }
}
