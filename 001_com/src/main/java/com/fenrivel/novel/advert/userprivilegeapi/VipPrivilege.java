package com.fenrivel.novel.advert.userprivilegeapi;

import com.fenrivel.novel.rpc.model.RenewOfferInfo;

/** The user's VIP privilege: valid until its expiry; cancelled when the user turned the renewal off; the renewal offer. */
public class VipPrivilege extends PrivilegeInfo {
    private final boolean cancel;
    private final boolean autoRenew;
    private final RenewOfferInfo renewOfferInfo;

    public VipPrivilege(long expireTimeMs, boolean cancel, boolean autoRenew, RenewOfferInfo renewOfferInfo) {
        super(expireTimeMs);
        this.cancel = cancel;
        this.autoRenew = autoRenew;
        this.renewOfferInfo = renewOfferInfo;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public RenewOfferInfo getRenewOfferInfo() {
        return renewOfferInfo;
    }

    /** The time left until the privilege expires, in milliseconds. */
    public long getExpireTime() {
        return Math.max(0L, getExpireTimeMs() - System.currentTimeMillis());
    }

    public String getDetail() {
        return "expire=" + getExpireTimeMs() + " cancel=" + cancel + " autoRenew=" + autoRenew;
    }
}
