package com.fenrivel.novel.rpc.model;

/** The ask for a plan's recommendation cells: the plan source (its value), the book and the genre. */
public class GetCommonPlanRequest {
    public int planSource;
    public String bookId;
    public I18nNovelGenre genre = I18nNovelGenre.NOVEL;
}
