/*
 * Answer with code, message and log id; code starts null.
 */
package com.fenrivel.novel.rpc.model;

public class SyncUserDataResponse {
    public ApiErrorCode code;
    public String message;
    public String logID;
}
