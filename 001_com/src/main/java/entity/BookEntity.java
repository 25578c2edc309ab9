package entity;

import com.fenrivel.novel.rpc.model.ApiBookInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of the book table: a book's stored details.
 */
public class BookEntity {
    private final String bookId;
    private String bookName;
    private String author;
    private String thumbUrl;
    private String reportParamsJson;

    public BookEntity(String bookId) {
        this.bookId = bookId;
    }

    public static BookEntity fromApiBookInfo(ApiBookInfo info) {
        BookEntity book = new BookEntity(info.id);
        updateFromApiBookInfo(book, info);
        return book;
    }

    /** Takes the server's details; what the server leaves out stays as stored. */
    public static void updateFromApiBookInfo(BookEntity book, ApiBookInfo info) {
        if (info.bookName != null) book.bookName = info.bookName;
        if (info.author != null) book.author = info.author;
        if (info.thumbUrl != null) book.thumbUrl = info.thumbUrl;
        if (info.recommendInfo != null) book.reportParamsJson = info.recommendInfo;
    }

    /** Tags a server book with the request that listed it and where, for its reports. */
    public static void attachRecommendInfo(ApiBookInfo info, String logId, String source) {
        if (info == null) return;
        try {
            info.recommendInfo = new JSONObject().put("log_id", logId).put("source", source).toString();
        } catch (JSONException ignored) {
            // put with string values does not throw
        }
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getReportParamsJson() {
        return reportParamsJson;
    }

    public void setReportParamsJson(String reportParamsJson) {
        this.reportParamsJson = reportParamsJson;
    }
}
