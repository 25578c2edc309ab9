/*
 * Answer to a history report; code is SUCCESS until something sets it.
 */
package com.fenrivel.novel.rpc.model;

public class ReportUserReadHistoryResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
}
