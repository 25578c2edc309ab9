/*
 * Answer to a bookshelf delete; code is SUCCESS until something sets it.
 */
package com.fenrivel.novel.rpc.model;

public class DeleteBookshelfResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
}
