// Stand-in for the Meta Audience Network SDK's reasons to start a video.
package com.facebook.ads;

public enum VideoStartReason { NOT_STARTED, USER_STARTED, AUTO_STARTED }
