/*
 * Tells whether an author is signed; NotSigned is first, at ordinal zero.
 */
package com.fenrivel.novel.rpc.model;

public enum AuthorSignStatus {
    NotSigned,
    Signed
}
