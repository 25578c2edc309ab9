/*
 * Holds a shelf book as a plain mutable bean. The constructor fixes the id and ShelfBookType, and
 * every other field keeps its Java default (null, 0, 0f or false) until a setter fills it. Callers
 * read and write through matching getters and setters, none of which checks or converts a value.
 * markNoSeries sets the same flag as setNoSeries(true).
 */
package shelfmodel;

import java.util.Map;
import bookmodel.ShelfBookType;

/**
 * A book as the bookshelf shows it: its details, progress and download state.
 */
public class BookshelfModel {
    /**
     * bookId and bookType have no setters, so they keep the values the constructor gave.
     */
    private String bookId;
    private ShelfBookType bookType;
    private int contentType;
    private String bookName;
    private long lastReadTime;
    private int serialCount;
    private String author;
    private float progress;
    /**
     * Boxed Float, so it stays null until set, unlike progress, which reads 0f when unset.
     */
    private Float chapterProgress;
    private int chapterIndex;
    private int creationStatus;
    private String coverUrl;
    private String description;
    private String category;
    private String tagInfo;
    private String language;
    /**
     * downloadStatus and bookStatus are plain ints whose allowed values this class does not
     * enforce, and an unset model reads 0 for both.
     */
    private int downloadStatus;
    private int bookStatus;
    private boolean hasUpdate;
    /**
     * Typed Object, so readers must cast it back to whatever type the writer stored.
     */
    private Object seriesInfo;
    private String recommendReason;
    private String subTitle;
    private String iconTag;
    private String label;
    private String extraInfo;
    /**
     * Stored by reference in setReportParams, so later changes to the caller's map show through
     * getReportParams.
     */
    private Map<String, Object> reportParams;
    private boolean noSeries;

    /**
     * Neither argument is checked, so a null id or type is kept as given.
     */
    public BookshelfModel(String bookId, ShelfBookType bookType) {
        this.bookId = bookId;
        this.bookType = bookType;
    }

    public String getBookId() {
        return bookId;
    }

    public ShelfBookType getBookType() {
        return bookType;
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

    public int getSerialCount() {
        return serialCount;
    }

    public void setSerialCount(int serialCount) {
        this.serialCount = serialCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Returns null when the value was never set or was set to null, and unboxing that null into a
     * float throws NullPointerException.
     */
    public Float getChapterProgress() {
        return chapterProgress;
    }

    public void setChapterProgress(Float chapterProgress) {
        this.chapterProgress = chapterProgress;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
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

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    /**
     * The getter is named getHasUpdate rather than isHasUpdate, so callers in Java must use that
     * name.
     */
    public boolean getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    /**
     * Returns the stored object itself, with no cast or copy.
     */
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

    /**
     * Returns null until setReportParams is called with a map.
     */
    public Map<String, Object> getReportParams() {
        return reportParams;
    }

    public void setReportParams(Map<String, Object> reportParams) {
        this.reportParams = reportParams;
    }

    public boolean getNoSeries() {
        return noSeries;
    }

    public void setNoSeries(boolean noSeries) {
        this.noSeries = noSeries;
    }

    /** Marks an anime video that came without series info. */
    public void markNoSeries() {
        // Only ever sets the flag; clearing it again takes setNoSeries(false).
        noSeries = true;
    }
}
