package com.fenrivel.novel.rpc.model;

public class GetConfigResponse {
    public int code;
    public String message;
    /** The config fields that were asked for. */
    public GetConfigData data;
}
