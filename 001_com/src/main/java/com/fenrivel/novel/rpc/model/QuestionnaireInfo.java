package com.fenrivel.novel.rpc.model;

/** A book's reader questionnaire. */
public class QuestionnaireInfo {
}
