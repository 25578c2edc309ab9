// Stand-in for the maker's share SDK: a recognised share token.
package com.bytedance.ug.sdk.share.api.entity;

public class TokenInfoBean {
}
