package com.fenrivel.novel.rpc.model;

import java.util.List;

/** A plan's recommendation cells, with the log id of the answer. */
public class GetCommonPlanResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
    public String logID = "";
    public Data data = new Data();

    public static class Data {
        public List<CellViewData> cells;
    }
}
