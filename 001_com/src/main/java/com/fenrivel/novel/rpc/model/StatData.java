package com.fenrivel.novel.rpc.model;

/** A statistic shown on a book's cover (e.g. plays), with where it goes. */
public class StatData {
    public String statType;
    public String statValue;
    public String statDataPosition;
}
