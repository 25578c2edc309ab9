// Stand-in for the maker's share SDK: what kind of content is shared.
package com.bytedance.ug.sdk.share.api.entity;

public enum ShareContentType {
    ALL, TEXT_IMAGE
}
