package com.fenrivel.novel.rpc.model;

/** Whether the user has got a reply to their feedback. */
public class HasGotOcicReplyData {
}
