/*
 * Verify state of a profile field; NotVerify is both its only value and UserProfile's default.
 */
package com.fenrivel.novel.rpc.model;

public enum ProfileVerifyStatus {
    NotVerify,
}
