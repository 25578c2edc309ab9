/*
 * code starts as SUCCESS, and data stays null until filled.
 */
package com.fenrivel.novel.rpc.model;

/** A book's questionnaire. */
public class GetQuestionnaireInfoResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public QuestionnaireInfo data;
}
