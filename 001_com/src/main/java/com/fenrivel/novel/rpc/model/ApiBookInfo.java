/*
 * Holds one book as the book API sends it, with most of its numbers and flags kept as text. A new
 * instance starts with an empty id and the READ shelf type, so code that builds one by hand has
 * both set.
 */
package com.fenrivel.novel.rpc.model;

public class ApiBookInfo {
    public String id = "";
    /**
     * READ is the starting type; code that sets nothing else gets a read book, not another shelf
     * type.
     */
    public bookmodel.ShelfBookType bookType = bookmodel.ShelfBookType.READ;
    public String bookName;
    public String author;
    public String thumbUrl;
    public String recommendInfo;
    public String mAbstract;
    public String genre;
    public String creationStatus;
    public String bookStatus;
    /** The rate read, as text. */
    public String readProgress;
    public java.util.List<StatData> coverStatInfos;
    // The rest of the book's details, as the book API sends them (numbers as text).
    public String updateStatus;
    public String serialCount;
    public String language;
    public String categoryInfo;
    public String comicShowType;
    public String publishFrequency;
    public String lastChapterFirstPassTime;
    public String lastPublishTime;
    public String filteredByAgeGate;
    public String novelTextType;
    public String lastChapterIndex;
    public String lastTtsChapterIndex;
    public String firstChapterItemId;
    public String ttsAvailability;
    public String isPaid;
    public String relatedPublishBookIds;
    public String relatedAudioBookids;
    public String relatedNovelBookid;
    public String ageGate;
    public java.util.Map<String, String> logPb;
    public ShowCreationStatus showCreationStatus;

    /**
     * Returns bookName unchanged, so it is null whenever bookName was never set.
     */
    public String getName() {
        return bookName;
    }
}
