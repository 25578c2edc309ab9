package com.fenrivel.novel.reader.data;

import java.io.Serializable;

/** The app's data about a catalog entry: its place in the tree and volume, its paid state, size and update time. */
public class CatalogExtra implements Serializable {
    private String catalogId;
    private int level;
    private int index;
    private boolean volume;
    private boolean volumeFirstChapter;
    private String ageGate;
    private boolean paid;
    private boolean unlock;
    private long beginTime;
    private long endTime;
    private long wordCount;
    private long updateTimeMillis;
    private String updateTimeText;

    public void setCatalogId(String catalogId) { this.catalogId = catalogId; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public void setIndex(int index) { this.index = index; }

    public void setVolume(boolean volume) { this.volume = volume; }

    public boolean isVolumeFirstChapter() { return volumeFirstChapter; }

    public void setVolumeFirstChapter(boolean volumeFirstChapter) { this.volumeFirstChapter = volumeFirstChapter; }

    public void setAgeGate(String ageGate) { this.ageGate = ageGate; }

    public boolean isPaid() { return paid; }

    public void setPaid(boolean paid) { this.paid = paid; }

    public void setUnlock(boolean unlock) { this.unlock = unlock; }

    public void setBeginTime(long beginTime) { this.beginTime = beginTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public void setWordCount(long wordCount) { this.wordCount = wordCount; }

    public void setUpdateTimeMillis(long updateTimeMillis) { this.updateTimeMillis = updateTimeMillis; }

    public void setUpdateTimeText(String updateTimeText) { this.updateTimeText = updateTimeText; }
}
