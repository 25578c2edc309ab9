// Stand-in for the share SDK's share content (what is being shared).
package com.bytedance.ug.sdk.share.api.entity;

public class ShareContent {
}
