/*
 * Answer to setting special push: only code, message and log id.
 */
package com.fenrivel.novel.rpc.model;

public class SetSpecialPushResponse {
    public ApiErrorCode code;
    public String message;
    public String logID;
}
