// Stand-in for the maker's account SDK user entity; no sign-in service runs here.
package com.bytedance.sdk.account.user;

public interface IBDAccountUserEntity {
}
