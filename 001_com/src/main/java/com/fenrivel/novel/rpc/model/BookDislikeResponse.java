package com.fenrivel.novel.rpc.model;

/** The server's answer to a dislike. */
public class BookDislikeResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
}
