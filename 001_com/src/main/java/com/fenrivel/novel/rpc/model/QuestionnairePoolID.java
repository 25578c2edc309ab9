package com.fenrivel.novel.rpc.model;

/** The questionnaire pools. */
public enum QuestionnairePoolID {
    BookLikeQuesion
}
