/*
 * Asks for the profile of the user with the given id.
 */
package com.fenrivel.novel.rpc.model;

public class GetUserProfileRequest {
    public String userId;
}
