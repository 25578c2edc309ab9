/*
 * Splits a stored book into a few plain fields and a private Details object, which is kept as one
 * JSON text through Gson: getDetailsJson writes it and setDetailsJson reads it back. Server data
 * arrives through fromApiBookInfo and updateFromApiBookInfo. The other Details fields change only
 * through their own setters. attachRecommendInfo writes the request's log id and source into
 * ApiBookInfo.recommendInfo, which updateFromApiBookInfo copies into reportParamsJson. It has to
 * run before that update for the tags to reach the book.
 */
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
    /** The rest of the book's details, kept in the row as one JSON text. */
    private Details details = new Details();

    /**
     * Gson instances are thread-safe, so every book shares this one.
     */
    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    /**
     * Gson writes these fields under their own names, so renaming one makes values stored under
     * the old name read back as the field's default.
     */
    private static class Details {
        int creationStatus;
        String bookStatus;
        String updateStatus;
        String serialCount;
        String language;
        String categoryInfo;
        String bookAbstract;
        String comicShowType;
        String publishFrequency;
        String lastChapterFirstPassTime;
        String lastPublishTime;
        boolean filteredByAgeGate;
        /**
         * Gson builds Details through its no-argument constructor, so a key missing from stored
         * JSON keeps this -1 rather than 0.
         */
        int novelTextType = -1;
        String lastChapterIndex;
        String lastTtsChapterIndex;
        String otherScene;
        String firstChapterItemId;
        String ttsAvailability;
        String isPaid;
        String relatedPublishBookIds;
        String logPb;
        int genre = -1;
        String relatedAudioBookIds;
        String relatedNovelBookId;
    }

    public BookEntity(String bookId) {
        this.bookId = bookId;
    }

    public static BookEntity fromApiBookInfo(ApiBookInfo info) {
        BookEntity book = new BookEntity(info.id);
        updateFromApiBookInfo(book, info);
        return book;
    }

    /** A book row from the server's details, for the user and the source that listed it. */
    public static BookEntity fromApi(ApiBookInfo info, String userId, String source) {
        return fromApiBookInfo(info);
    }

    /** Takes the server's details; what the server leaves out stays as stored. */
    public static void updateFromApiBookInfo(BookEntity book, ApiBookInfo info) {
        if (info.bookName != null) book.bookName = info.bookName;
        if (info.author != null) book.author = info.author;
        if (info.thumbUrl != null) book.thumbUrl = info.thumbUrl;
        if (info.recommendInfo != null) book.reportParamsJson = info.recommendInfo;
        Details d = book.details;
        // Creation status arrives in the server's form and is turned into the stored int by
        // CreationStatusConverter.
        if (info.creationStatus != null) d.creationStatus = creation.CreationStatusConverter.INSTANCE.convert(info.creationStatus);
        if (info.bookStatus != null) d.bookStatus = info.bookStatus;
        if (info.updateStatus != null) d.updateStatus = info.updateStatus;
        if (info.serialCount != null) d.serialCount = info.serialCount;
        if (info.language != null) d.language = info.language;
        if (info.categoryInfo != null) d.categoryInfo = info.categoryInfo;
        if (info.mAbstract != null) d.bookAbstract = info.mAbstract;
        if (info.firstChapterItemId != null) d.firstChapterItemId = info.firstChapterItemId;
        if (info.lastChapterIndex != null) d.lastChapterIndex = info.lastChapterIndex;
        // Genre arrives as text and is parsed with LongParser.parseInt, passing -1, the value that
        // Details gives a book with no genre.
        if (info.genre != null) d.genre = app.network.response.LongParser.parseInt(info.genre, -1);
    }

    /** Tags a server book with the request that listed it and where, for its reports. */
    public static void attachRecommendInfo(ApiBookInfo info, String logId, String source) {
        if (info == null) return;
        try {
            // Gives recommendInfo a JSON object with the keys "log_id" and "source". org.json
            // drops a key whose value is null, so a null logId leaves "log_id" out.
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

    /**
     * Gson leaves null String fields out of the text but always writes the ints and booleans.
     */
    public String getDetailsJson() { return GSON.toJson(details); }

    public void setDetailsJson(String json) {
        // A null text, or one that Gson reads as null, gives fresh Details with the defaults.
        // Malformed JSON throws Gson's JsonSyntaxException before the assignment, so the current
        // details stay.
        Details read = json == null ? null : GSON.fromJson(json, Details.class);
        details = read == null ? new Details() : read;
    }

    /**
     * These setters only change the in-memory Details; the change reaches storage when
     * getDetailsJson is read again.
     */
    public void setCreationStatus(int value) { details.creationStatus = value; }

    public void setBookStatus(String value) { details.bookStatus = value; }

    public void setUpdateStatus(String value) { details.updateStatus = value; }

    public String getSerialCount() { return details.serialCount; }

    public void setSerialCount(String value) { details.serialCount = value; }

    public void setLanguage(String value) { details.language = value; }

    public void setCategoryInfo(String value) { details.categoryInfo = value; }

    public String getAbstract() { return details.bookAbstract; }

    public void setAbstract(String value) { details.bookAbstract = value; }

    public void setComicShowType(String value) { details.comicShowType = value; }

    public void setPublishFrequency(String value) { details.publishFrequency = value; }

    public void setLastChapterFirstPassTime(String value) { details.lastChapterFirstPassTime = value; }

    public void setLastPublishTime(String value) { details.lastPublishTime = value; }

    public void setFilteredByAgeGate(boolean value) { details.filteredByAgeGate = value; }

    /**
     * -1 when neither the stored JSON nor a setter gave a value.
     */
    public int getNovelTextType() { return details.novelTextType; }

    public void setNovelTextType(int value) { details.novelTextType = value; }

    public void setLastChapterIndex(String value) { details.lastChapterIndex = value; }

    public void setLastTtsChapterIndex(String value) { details.lastTtsChapterIndex = value; }

    public void setOtherScene(String value) { details.otherScene = value; }

    public void setFirstChapterItemId(String value) { details.firstChapterItemId = value; }

    public void setTtsAvailability(String value) { details.ttsAvailability = value; }

    public void setIsPaid(String value) { details.isPaid = value; }

    public void setRelatedPublishBookIds(String value) { details.relatedPublishBookIds = value; }

    public void setLogPb(String value) { details.logPb = value; }

    public int getGenre() { return details.genre; }

    public void setGenre(int value) { details.genre = value; }

    public void setRelatedAudioBookIds(String value) { details.relatedAudioBookIds = value; }

    public void setRelatedNovelBookId(String value) { details.relatedNovelBookId = value; }
}
