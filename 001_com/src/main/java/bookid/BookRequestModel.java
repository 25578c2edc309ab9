package bookid;

import bookmodel.ShelfBookType;

/**
 * A book to add to or delete from the shelf, with the name and cover kept for an offline add and
 * the error code that its request ended with.
 */
public class BookRequestModel extends BookIdentifier {
    private final String bookName;
    private final String thumbUrl;
    private int errorCode;

    public BookRequestModel(String bookId, ShelfBookType bookType, String bookName, String thumbUrl) {
        super(bookId, bookType);
        this.bookName = bookName;
        this.thumbUrl = thumbUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
