package com.fenrivel.novel.rpc.model;

/** The last item (chapter or episode) read in a history entry; the server sends its numbers as text. */
public class LastReadItemInfo {
    public String itemId = "";
    public String title = "";
    /** 1-based. */
    public String realChapterOrder = "";
    public String readTimestampMs = "";
    public String progressRate = "";
}
