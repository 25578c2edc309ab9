package com.fenrivel.novel.rpc.model;

/** Where a VIP discount popup was shown. */
public enum VipDiscountPopScene {
    PLAYER,
    MINE,
    STAY,
    Homepage,
    SingleColumn
}
