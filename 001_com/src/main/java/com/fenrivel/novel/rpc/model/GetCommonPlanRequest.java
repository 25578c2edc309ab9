package com.fenrivel.novel.rpc.model;

/** The ask for a plan's recommendation cells: the plan source (its value), the book and the genre. */
public class GetCommonPlanRequest {
    /** The plan's value (PlanSource), or a named source such as backflow_popup. */
    public Object planSource;
    /** The request's key, for content encrypted to it. */
    public String key;
    public String bookId;
    public bookmodel.BookGenre genre = bookmodel.BookGenre.NOVEL;
}
