package com.fenrivel.novel.rpc.model;

/** How a short play was watched: in the single feed or otherwise. */
public enum PlayModuleType {
    UNKNOWN,
    SINGLE_FEED
}
