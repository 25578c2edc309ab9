package com.fenrivel.novel.rpc.model;

/** How a book's creation status is shown; otherScene is the text for the other scenes. */
public class ShowCreationStatus {
    public String otherScene;
}
