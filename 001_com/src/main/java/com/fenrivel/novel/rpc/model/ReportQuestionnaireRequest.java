package com.fenrivel.novel.rpc.model;

/** Tells which question of a book's questionnaire was answered. */
public class ReportQuestionnaireRequest {
    public String bookId;
    public String questionId;
}
