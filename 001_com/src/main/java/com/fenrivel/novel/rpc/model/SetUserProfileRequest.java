/*
 * Profile fields to write for the user given by userId.
 */
package com.fenrivel.novel.rpc.model;

import java.util.List;

public class SetUserProfileRequest {
    public String userId;
    public String username;
    public NovelGender profileGender;
    public AgeRange ageRange;
    public String birthday;
    public List<Long> preferCategories;
    /**
     * Boxed, unlike UserProfile's int isAllowPush, so it can be left null.
     */
    public Integer isAllowPush;
    public Short enablePersonalAds;
    public Boolean isKids;
    public String timeZone;
    public List<String> avatarBorderList;
    public String avatarBorderId;
}
