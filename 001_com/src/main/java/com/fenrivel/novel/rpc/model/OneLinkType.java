package com.fenrivel.novel.rpc.model;

/** How a book was reached from an outside link. */
public enum OneLinkType {
    tt_anchor
}
