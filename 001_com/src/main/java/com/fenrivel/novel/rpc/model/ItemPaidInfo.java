package com.fenrivel.novel.rpc.model;

/** An item's paid state; times in seconds. */
public class ItemPaidInfo {
    public boolean isUnlock;
    public long beginTime;
    public long endTime;
}
