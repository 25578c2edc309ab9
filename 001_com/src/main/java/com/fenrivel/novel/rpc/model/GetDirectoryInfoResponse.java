/*
 * code starts as SUCCESS, and data stays null until filled.
 */
package com.fenrivel.novel.rpc.model;

/** A book's catalog. */
public class GetDirectoryInfoResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
    public GetDirectoryInfoData data;
}
