package com.fenrivel.novel.rpc.model;

/** The server's answer on the user's VIP subscription. */
public class GetUserVipInfoResponse {
    public String message;
    public UserVipInfo data;
}
