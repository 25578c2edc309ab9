package com.fenrivel.novel.rpc.model;

import java.util.List;

/** The user's read history of the asked types. */
public class SyncUserReadHistoryResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
    public List<ReadHistoryInfo> data;
}
