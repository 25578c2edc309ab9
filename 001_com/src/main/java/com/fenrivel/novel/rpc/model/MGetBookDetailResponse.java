package com.fenrivel.novel.rpc.model;

import java.util.List;

/** The details of the asked books, with the key of their first items' content. */
public class MGetBookDetailResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
    public List<MGetBookDetailData> data;
    public MGetBookDetailExtraData extra = new MGetBookDetailExtraData();
    public String logID;
}
