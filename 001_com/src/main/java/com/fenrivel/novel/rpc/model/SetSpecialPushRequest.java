/*
 * Sets a book's special-push flag, which is carried inside data.
 */
package com.fenrivel.novel.rpc.model;

public class SetSpecialPushRequest {
    public SpecialPushData data;
}
