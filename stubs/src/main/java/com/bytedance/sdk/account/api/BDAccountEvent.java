// Stand-in for the maker's account SDK event; type 2 is an expired session.
package com.bytedance.sdk.account.api;

public class BDAccountEvent {
    public static final int TYPE_SESSION_EXPIRED = 2;
    public final int type;

    public BDAccountEvent(int type) {
        this.type = type;
    }
}
