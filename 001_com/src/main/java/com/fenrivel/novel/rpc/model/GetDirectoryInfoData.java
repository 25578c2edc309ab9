package com.fenrivel.novel.rpc.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** A book's catalog: its item ids with their titles and versions (the per-item lists are parallel), or, for a publication, its catalog tree (catalogData). */
public class GetDirectoryInfoData {
    public ApiBookInfo bookInfo = new ApiBookInfo();
    public List<String> itemList = new ArrayList<>();
    public List<String> titleList;
    public List<String> versionList;
    public List<String> volumeList;
    public List<Long> chapterWordNumber;
    public List<String> chapterUpdateTime;
    public Set<String> paidItemIDSet;
    public List<ItemPaidInfo> itemPaidInfoList;
    public List<CatalogData> catalogData;
}
