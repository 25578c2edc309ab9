/*
 * Holds one flag for an author's profile: whether withdrawal shows; false by default.
 */
package com.fenrivel.novel.rpc.model;

public class AuthorProfile {
    public boolean showWithdraw;
}
