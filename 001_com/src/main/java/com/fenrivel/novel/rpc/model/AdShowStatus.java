package com.fenrivel.novel.rpc.model;

/** The server's ad-show status of a user: ads as usual, or the ad-free show. */
public enum AdShowStatus {
    Normal(0),
    Free(1);

    public final int value;

    AdShowStatus(int value) {
        this.value = value;
    }
}
