/*
 * The kinds of notification: a recommended update popup or a forced one.
 */
package com.fenrivel.novel.rpc.model;

public enum NotificationType {
    RecommendedUpdatePopup,
    ForcedUpdatePopup,
}
