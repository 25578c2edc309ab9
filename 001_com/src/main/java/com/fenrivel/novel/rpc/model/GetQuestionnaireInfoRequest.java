package com.fenrivel.novel.rpc.model;

/** Asks for a book's questionnaire from a pool. */
public class GetQuestionnaireInfoRequest {
    public String bookId;
    public QuestionnairePoolID questionnairePoolId;
}
