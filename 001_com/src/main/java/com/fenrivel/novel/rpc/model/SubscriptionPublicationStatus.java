package com.fenrivel.novel.rpc.model;

/** Whether a subscribed (reserved) series has come out yet. */
public enum SubscriptionPublicationStatus {
    Unpublished,
    Published
}
