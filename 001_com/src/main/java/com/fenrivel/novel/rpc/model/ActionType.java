package com.fenrivel.novel.rpc.model;

/** What the user did with a VIP popup. */
public enum ActionType {
    SHOW,
    CLICK,
    CLOSE
}
