/*
 * Wraps the VIP discount popup scene, read from the vip_discount_pop_scene key.
 */
package com.fenrivel.novel.rpc.model;

public class CommercialStrategyData {
    @com.google.gson.annotations.SerializedName("vip_discount_pop_scene")
    public VipDiscountPopScene vipDiscountPopScene;
}
