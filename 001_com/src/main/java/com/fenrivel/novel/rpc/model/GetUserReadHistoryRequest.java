package com.fenrivel.novel.rpc.model;

/**
 * bookTypes: the BookType values asked for, comma-joined.
 */
public class GetUserReadHistoryRequest {
    public String bookTypes;
    public boolean withSingleColHistory;
}
