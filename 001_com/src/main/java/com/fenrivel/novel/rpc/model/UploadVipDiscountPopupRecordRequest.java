/*
 * Records an action on a VIP discount popup: the popup's id, the action type, the popup kind and
 * the scene.
 */
package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

public class UploadVipDiscountPopupRecordRequest {
    public String id;
    @SerializedName("action_type")
    public ActionType actionType;
    @SerializedName("popup_enum")
    public VipDiscountPopupEnum popupEnum;
    @SerializedName("pop_scene")
    public VipDiscountPopScene popScene;
}
