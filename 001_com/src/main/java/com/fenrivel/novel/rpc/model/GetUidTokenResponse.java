/*
 * Answer carrying a token in data; code has no default and starts null.
 */
package com.fenrivel.novel.rpc.model;

public class GetUidTokenResponse {
    public ApiErrorCode code;
    public String message;
    public String logID;
    public UidTokenData data;
}
