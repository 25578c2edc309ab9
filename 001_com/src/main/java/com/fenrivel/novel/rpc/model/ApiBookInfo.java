package com.fenrivel.novel.rpc.model;

public class ApiBookInfo {
    public String id = "";
    public bookmodel.ShelfBookType bookType = bookmodel.ShelfBookType.READ;
    public String bookName;
    public String author;
    public String thumbUrl;
    public String recommendInfo;
}
