/*
 * Holds one book's reading progress and the book details that come with it, as a plain mutable
 * bean with no checks on any value. Several getter and setter pairs are second names over the same
 * fields, so a value written under one name is read back under the other. chapterProgress is the
 * only nullable number.
 */
package entity;

import java.util.List;

import bookmodel.ShelfBookType;
import com.fenrivel.novel.rpc.model.StatData;

/**
 * A book's reading progress: the chapter reached and the rate read. The progress manager calls the chapter its item
 * (itemId, title), the rate its readProgress and the update time its readTimestampMs; these are the same fields.
 * syncStatus is 1 once the server has the row, 0 while pending; playModuleType is 2 for the single feed, else 0.
 */
public class BookProgress {
    private String bookId;
    private ShelfBookType bookType;
    /**
     * Backs both getItemId and getChapterId. For example, setItemId("c7") followed by
     * getChapterId() returns "c7".
     */
    private String chapterId;
    /**
     * Backs both getTitle and getChapterName, so either setter replaces what the other wrote.
     */
    private String chapterName;
    private int chapterIndex;
    private int serialCount;
    /**
     * Boxed, so it stays null until set, unlike progressRate, which starts at 0. Callers that
     * unbox getChapterProgress() must handle null.
     */
    private Float chapterProgress;
    /**
     * Backs both getReadProgress and getProgressRate, so the last write through either name wins.
     */
    private float progressRate;
    /**
     * Backs both getReadTimestampMs and getUpdateTime.
     */
    private long updateTime;
    private int playModuleType;
    private int localFlag;
    private int syncStatus;
    // The book's own details, as the server's read history gives them.
    private String bookName;
    private String coverUrl;
    private String bookAbstract;
    private int creationStatus;
    private String bookStatus;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * later changes to the caller's list show here. It is null until set.
     */
    private List<StatData> coverStatInfos;
    private int genre;

    /**
     * Gives an empty book id and ShelfBookType.READ, so the row never starts with a null type.
     * Every other field keeps its Java default (0, 0f or null) until a setter runs.
     */
    public BookProgress() {
        this("", ShelfBookType.READ);
    }

    /**
     * Sets only the two key fields. syncStatus therefore starts at 0 and the row reads as pending
     * until setSyncStatus(1) is called.
     */
    public BookProgress(String bookId, ShelfBookType bookType) {
        this.bookId = bookId;
        this.bookType = bookType;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookType(ShelfBookType bookType) {
        this.bookType = bookType;
    }

    public String getItemId() {
        return chapterId;
    }

    public void setItemId(String itemId) {
        this.chapterId = itemId;
    }

    public String getTitle() {
        return chapterName;
    }

    public void setTitle(String title) {
        this.chapterName = title;
    }

    public float getReadProgress() {
        return progressRate;
    }

    /**
     * Nothing limits the value to any range, so a rate above 1 or below 0 is stored as given.
     */
    public void setReadProgress(float readProgress) {
        this.progressRate = readProgress;
    }

    public long getReadTimestampMs() {
        return updateTime;
    }

    public void setReadTimestampMs(long readTimestampMs) {
        this.updateTime = readTimestampMs;
    }

    public int getPlayModuleType() {
        return playModuleType;
    }

    public void setPlayModuleType(int playModuleType) {
        this.playModuleType = playModuleType;
    }

    public int getLocalFlag() {
        return localFlag;
    }

    public void setLocalFlag(int localFlag) {
        this.localFlag = localFlag;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    /**
     * Any int is accepted; no check keeps the value to 0 or 1.
     */
    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getBookId() {
        return bookId;
    }

    public ShelfBookType getBookType() {
        return bookType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getSerialCount() {
        return serialCount;
    }

    public void setSerialCount(int serialCount) {
        this.serialCount = serialCount;
    }

    public Float getChapterProgress() {
        return chapterProgress;
    }

    public void setChapterProgress(Float chapterProgress) {
        this.chapterProgress = chapterProgress;
    }

    public float getProgressRate() {
        return progressRate;
    }

    public void setProgressRate(float progressRate) {
        this.progressRate = progressRate;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBookName() { return bookName; }

    public void setBookName(String bookName) { this.bookName = bookName; }

    public String getCoverUrl() { return coverUrl; }

    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

    public String getBookAbstract() { return bookAbstract; }

    public void setBookAbstract(String bookAbstract) { this.bookAbstract = bookAbstract; }

    public int getCreationStatus() { return creationStatus; }

    public void setCreationStatus(int creationStatus) { this.creationStatus = creationStatus; }

    public String getBookStatus() { return bookStatus; }

    public void setBookStatus(String bookStatus) { this.bookStatus = bookStatus; }

    public List<StatData> getCoverStatInfos() { return coverStatInfos; }

    public void setCoverStatInfos(List<StatData> coverStatInfos) { this.coverStatInfos = coverStatInfos; }

    public int getGenre() { return genre; }

    public void setGenre(int genre) { this.genre = genre; }
}
