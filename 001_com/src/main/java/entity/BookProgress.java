package entity;

import bookmodel.ShelfBookType;

/**
 * A book's reading progress: the chapter reached and the rate read.
 */
public class BookProgress {
    private String bookId;
    private ShelfBookType bookType;
    private String chapterId;
    private String chapterName;
    private int chapterIndex;
    private int serialCount;
    private Float chapterProgress;
    private float progressRate;
    private long updateTime;

    public BookProgress(String bookId, ShelfBookType bookType) {
        this.bookId = bookId;
        this.bookType = bookType;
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
}
