package com.fenrivel.novel.rpc.model;

public class ReportUserInfoRequest {
    /** 1 asks the server to delete the user's review record. */
    public int deleteReviewRecord;
}
