package com.fenrivel.novel.rpc.model;

/** A comic's first item: its pictures' key. */
public class FirstComicContent {
    public String key;
}
