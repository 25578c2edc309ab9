package com.fenrivel.novel.rpc.model;

import java.util.List;

/** The user's read history, newest first. */
public class GetUserReadHistoryResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
    public List<ReadHistoryInfo> data;
}
