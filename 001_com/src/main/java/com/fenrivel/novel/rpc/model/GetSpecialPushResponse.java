/*
 * Special-push answer; here code has no default, so it starts null.
 */
package com.fenrivel.novel.rpc.model;

public class GetSpecialPushResponse {
    public ApiErrorCode code;
    public String message;
    public String logID;
    public SpecialPushData data;
}
