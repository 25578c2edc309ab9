package com.fenrivel.novel.rpc.model;

/** The page scene that a book request is made from. */
public enum NovelScene {
    DETAIL
}
