/*
 * Scene of a VIP product-list request: the default list or renewal.
 */
package com.fenrivel.novel.rpc.model;

public enum GetVipProductListRequestReqScene {
    Default,
    Renew
}
