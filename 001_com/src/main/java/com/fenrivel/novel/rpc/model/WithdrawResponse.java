/*
 * The withdraw call's result: error code, message, log ID and payload data.
 */
package com.fenrivel.novel.rpc.model;

public class WithdrawResponse {
    public ApiErrorCode code;
    public String message;
    public String logID;
    public WithdrawData data;
}
