package com.fenrivel.novel.rpc.model;

/** How the exit recommendation shows: the plain dialog, or the one with a gold-coin reward. */
public enum NovelShowType {
    WD_POPUP,
    WD_POPUP_WITH_GOLD_COIN
}
