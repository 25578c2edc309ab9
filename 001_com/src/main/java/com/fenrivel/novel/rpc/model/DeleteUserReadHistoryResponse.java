/*
 * Answer to a history delete; code is SUCCESS until something sets it.
 */
package com.fenrivel.novel.rpc.model;

public class DeleteUserReadHistoryResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
}
