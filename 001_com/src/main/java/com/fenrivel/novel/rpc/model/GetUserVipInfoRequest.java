/*
 * Asks for the VIP info of the user with this id.
 */
package com.fenrivel.novel.rpc.model;

public class GetUserVipInfoRequest {
    public String userId;
}
