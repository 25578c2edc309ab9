/*
 * Request for a scene's commercial strategy, with session, pay region and VIP discount popup
 * scene.
 */
package com.fenrivel.novel.rpc.model;

public class GetCommercialStrategyRequest {
    public String sessionID;
    public StrategyScene strategyScene;
    @com.google.gson.annotations.SerializedName("vip_discount_pop_scene")
    public VipDiscountPopScene vipDiscountPopScene;
    @com.google.gson.annotations.SerializedName("pay_region")
    public String payRegion;
    /**
     * Sent as land_to_single_on_cold_start; it stays false unless set.
     */
    @com.google.gson.annotations.SerializedName("land_to_single_on_cold_start")
    public boolean landToSingleOnColdStart;
}
