package com.fenrivel.novel.rpc.model;

/** A node of a publication's catalog tree; parentCatalogID names its parent node. */
public class CatalogData {
    public String catalogID;
    public String parentCatalogID;
    public String itemID;
    public String catalogTitle;
    public String itemVersion;
}
