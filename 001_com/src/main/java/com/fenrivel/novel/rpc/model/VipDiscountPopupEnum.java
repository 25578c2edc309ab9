package com.fenrivel.novel.rpc.model;

/** Which VIP discount popup it was. */
public enum VipDiscountPopupEnum {
    DISCOUNT,
    TRIAL,
    RENEWAL
}
