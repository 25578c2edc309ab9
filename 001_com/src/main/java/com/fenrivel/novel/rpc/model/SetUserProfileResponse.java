/*
 * Answer to a profile change, with a profile payload in data.
 */
package com.fenrivel.novel.rpc.model;

public class SetUserProfileResponse {
    public ApiErrorCode code;
    public String message;
    public String logID;
    public GetUserProfileData data;
}
