package com.fenrivel.novel.rpc.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** The asked items' content, by item id. */
public class MGetFullResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
    public Map<String, ItemContent> data = new LinkedHashMap<>();
}
