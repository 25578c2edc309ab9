package com.fenrivel.novel.rpc.model;

/** The ask for the reasons a user may give for not wanting a book. */
public class GetDislikeReasonRequest {
}
