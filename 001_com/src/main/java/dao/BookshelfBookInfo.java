/*
 * Holds one bookshelf entry together with its book's details. The book id and shelf type are fixed
 * at construction. Every other field has a getter and a setter and starts at Java's default, null
 * or 0, except serialCount, which starts at "0". BookshelfStore's joined query fills the sync
 * state, name, author, cover and report params. The remaining fields keep their defaults unless a
 * caller sets them.
 */
package dao;

import bookmodel.ShelfBookType;

/**
 * A bookshelf row joined with its book's stored details.
 */
public class BookshelfBookInfo {
    /**
     * The identity of the entry. It has no setter, so it keeps the value given to the constructor.
     */
    private String bookId;
    /**
     * The shelf type also has no setter. Together with bookId it matches the key of a shelf row
     * for one user.
     */
    private ShelfBookType bookType;
    /**
     * Copied from the shelf row's sync_state column.
     */
    private int syncState;
    private int contentType;
    private String bookName;
    private long lastReadTime;
    /**
     * Starts as the text "0" rather than null, unlike the other text fields, so a reader that
     * never sets it still gets a value.
     */
    private String serialCount = "0";
    private String author;
    /**
     * A book's creation status as a number.
     */
    private int creationStatus;
    /**
     * BookshelfStore fills this from the books table's thumb_url column. It is null when the shelf
     * row has no matching book row.
     */
    private String coverUrl;
    private String description;
    private String category;
    private String tagInfo;
    private String language;
    private int bookStatus;
    private String lastSerialCount;
    private long lastChapterUpdateTime;
    /**
     * Typed as Object, so a caller must cast it back to whatever type was stored.
     */
    private Object seriesInfo;
    private String recommendReason;
    private String subTitle;
    private String iconTag;
    private String label;
    /**
     * Free-form text with no structure that this class enforces.
     */
    private String extraInfo;
    /**
     * Report parameters kept as a JSON string rather than parsed. They come from the books table's
     * report_params column and are null when there is no matching book row.
     */
    private String reportParamsJson;

    /**
     * Neither argument is checked, so a null id or type is stored as given.
     */
    public BookshelfBookInfo(String bookId, ShelfBookType bookType) {
        this.bookId = bookId;
        this.bookType = bookType;
    }

    public String getBookId() {
        return bookId;
    }

    public ShelfBookType getBookType() {
        return bookType;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getSerialCount() {
        return serialCount;
    }

    public void setSerialCount(String serialCount) {
        this.serialCount = serialCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getCreationStatus() {
        return creationStatus;
    }

    public void setCreationStatus(int creationStatus) {
        this.creationStatus = creationStatus;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    public String getLastSerialCount() {
        return lastSerialCount;
    }

    public void setLastSerialCount(String lastSerialCount) {
        this.lastSerialCount = lastSerialCount;
    }

    public long getLastChapterUpdateTime() {
        return lastChapterUpdateTime;
    }

    public void setLastChapterUpdateTime(long lastChapterUpdateTime) {
        this.lastChapterUpdateTime = lastChapterUpdateTime;
    }

    public Object getSeriesInfo() {
        return seriesInfo;
    }

    public void setSeriesInfo(Object seriesInfo) {
        this.seriesInfo = seriesInfo;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIconTag() {
        return iconTag;
    }

    public void setIconTag(String iconTag) {
        this.iconTag = iconTag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getReportParamsJson() {
        return reportParamsJson;
    }

    public void setReportParamsJson(String reportParamsJson) {
        this.reportParamsJson = reportParamsJson;
    }
}
