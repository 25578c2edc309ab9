package com.fenrivel.novel.rpc.model;

/** The comment service that a comment list belongs to. */
public enum NovelCommentServiceId {
    ITEM_COMMENT
}
