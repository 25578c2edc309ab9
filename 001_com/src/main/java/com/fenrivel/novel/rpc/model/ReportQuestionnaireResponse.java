package com.fenrivel.novel.rpc.model;

/** The answer to a questionnaire report. */
public class ReportQuestionnaireResponse {
}
