package com.fenrivel.novel.rpc.model;

/** An item's (chapter's) content, encrypted with key. */
public class ItemContent {
    public String itemId;
    public String title;
    public String content;
    public String key;
    public boolean hasCompact;
    public String logId;
}
