package entity;

import bookmodel.ShelfBookType;

/**
 * A row of the bookshelf table: a book on a user's shelf, when it was last touched and its sync state (0 synced, 1 added offline, 2 deleted offline).
 */
public class BookshelfEntity {
    private String bookId;
    private ShelfBookType bookType;
    private long updateTime;
    private int syncState;
    private int addType;
    private String embedBookPoolId;

    public BookshelfEntity(String bookId, ShelfBookType bookType) {
        this.bookId = bookId;
        this.bookType = bookType;
    }

    public String getBookId() {
        return bookId;
    }

    public ShelfBookType getBookType() {
        return bookType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public String getEmbedBookPoolId() {
        return embedBookPoolId;
    }

    public void setEmbedBookPoolId(String embedBookPoolId) {
        this.embedBookPoolId = embedBookPoolId;
    }
}
