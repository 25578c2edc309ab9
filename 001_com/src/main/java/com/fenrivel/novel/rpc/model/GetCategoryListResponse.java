package com.fenrivel.novel.rpc.model;

/** A page of a category's books. */
public class GetCategoryListResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public GetCategoryListData data;
}
