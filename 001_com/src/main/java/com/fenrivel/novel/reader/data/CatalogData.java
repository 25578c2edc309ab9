package com.fenrivel.novel.reader.data;

import java.io.Serializable;

/** A catalog entry in the form that older versions cached it. */
public class CatalogData implements Serializable {
    private String id;
    private String name;
    private String volumeName;
    private String version;
    private String contentMd5;
    private boolean volume;
    private int index;
    private boolean volumeFirstChapter;
    private long updateTimeMillis;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getVolumeName() { return volumeName; }

    public String getVersion() { return version; }

    public String getContentMd5() { return contentMd5; }

    public boolean isVolume() { return volume; }

    public int getIndex() { return index; }

    public boolean isVolumeFirstChapter() { return volumeFirstChapter; }

    public long getUpdateTimeMillis() { return updateTimeMillis; }
}
