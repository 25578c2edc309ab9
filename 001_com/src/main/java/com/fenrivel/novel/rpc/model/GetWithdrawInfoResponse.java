/*
 * Withdraw info answer; data holds the user's balance as a string.
 */
package com.fenrivel.novel.rpc.model;

public class GetWithdrawInfoResponse {
    public ApiErrorCode code;
    public String message;
    public String logID;
    public UserWithdrawInfo data;
}
