// Stand-in for the maker's TTVideoEngine: the video resolutions.
package com.ss.ttvideoengine;

public enum Resolution {
    Standard, High, SuperHigh, ExtremelyHigh
}
