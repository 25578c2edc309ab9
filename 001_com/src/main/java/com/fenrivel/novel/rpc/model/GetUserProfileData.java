/*
 * Profile answer's payload: the user's profile and an author profile.
 */
package com.fenrivel.novel.rpc.model;

public class GetUserProfileData {
    public UserProfile userProfile;
    public AuthorProfile authorProfile;
}
