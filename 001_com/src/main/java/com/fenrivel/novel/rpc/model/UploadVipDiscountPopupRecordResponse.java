/*
 * Upload answer holding only a numeric code, which is zero until set.
 */
package com.fenrivel.novel.rpc.model;

public class UploadVipDiscountPopupRecordResponse {
    public int code;
}
