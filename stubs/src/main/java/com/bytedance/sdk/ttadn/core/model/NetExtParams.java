// Stand-in for the maker's TTLink ad network SDK (ttadn): the app, user, device and network fields sent with a request.
package com.bytedance.sdk.ttadn.core.model;

public class NetExtParams {
    public String appId;
    public String appName;
    public String channel;
    public int versionCode;
    public String versionName;
    public int updateVersionCode;
    public String userId;
    public int uoo;
    public String installId;
    public String region;
    public String deviceId;
    public String language;
    public String rit;
    public String deviceBrand;
    public String devicePlatform;
    public String deviceType;
    public String mccMnc;
    public String access;
    public String resolution;
    public String gaid;
}
