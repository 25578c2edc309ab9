package com.fenrivel.novel.rpc.model;

public class ApiBookInfo {
    public String id = "";
}
