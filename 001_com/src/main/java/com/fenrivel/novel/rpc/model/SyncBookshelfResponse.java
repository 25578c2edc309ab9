/*
 * Bookshelf sync answer; code is SUCCESS until something sets it.
 */
package com.fenrivel.novel.rpc.model;

public class SyncBookshelfResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
}
