package com.fenrivel.novel.rpc.model;

import java.util.List;

public class UserProfile {
    public String username;
    public AgeRange ageRange;
    public String birthday;
    /** 1 when the user allows push. */
    public int isAllowPush;
    public List<String> privilegeList;
    public NovelGender profileGender;
    public List<Long> preferCategories;
    public ProfileVerifyStatus usernameVerifyStatus = ProfileVerifyStatus.NotVerify;
    public ProfileVerifyStatus avatarVerifyStatus = ProfileVerifyStatus.NotVerify;
    /** 1 for a new install of the app. */
    public int installCode;
    public String avatarUrl;
    public short enablePersonalAds;
    public List<String> avatarBorderList;
    public String avatarBorderId;
    /** Set when the server decides the user's ad-free show. */
    public AdShowStatus adShowStatus;
}
