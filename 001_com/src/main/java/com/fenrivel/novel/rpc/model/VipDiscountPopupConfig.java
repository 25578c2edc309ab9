package com.fenrivel.novel.rpc.model;

/** A VIP discount popup that the server offers: its id, kind and scene. */
public class VipDiscountPopupConfig {
    public String id;
    public VipDiscountPopupEnum popupEnum;
    public VipDiscountPopScene popScene;
}
