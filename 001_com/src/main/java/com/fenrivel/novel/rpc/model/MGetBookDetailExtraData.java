package com.fenrivel.novel.rpc.model;

/** The keys that a detail answer's first-item content is encrypted with. */
public class MGetBookDetailExtraData {
    public String key;
    public String comicKey;
}
