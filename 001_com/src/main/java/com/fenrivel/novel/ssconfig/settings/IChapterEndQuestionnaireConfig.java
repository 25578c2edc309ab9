/*
 * Ties the chapter_end_questionnaire_v250 storage key, through the settings library's annotation,
 * to an interface whose getConfig returns the questionnaire model.
 */
package com.fenrivel.novel.ssconfig.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.fenrivel.novel.ssconfig.model.ChapterEndQuestionnaireConfigModel;

@Settings(storageKey = "chapter_end_questionnaire_v250")
public interface IChapterEndQuestionnaireConfig extends ISettings {
    ChapterEndQuestionnaireConfigModel getConfig();
}
