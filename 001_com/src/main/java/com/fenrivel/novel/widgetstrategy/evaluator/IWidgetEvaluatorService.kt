/*
 * Declares the widget evaluator contract: a pass/fail check, a detailed result per scene and
 * action string, and two switchable watch flags.
 */
package com.fenrivel.novel.widgetstrategy.evaluator

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.widgetstrategy.frequency.WidgetScene

import evaluation.EvaluationResult

interface IWidgetEvaluatorService : IService {
    fun evaluate(scene: WidgetScene, action: String?): Boolean
    fun evaluateWithDetail(scene: WidgetScene, action: String?): EvaluationResult
    var enableWatchEpisode: Boolean
    var enableWatchTime: Boolean

    companion object {
        /**
         * Resolves the registered implementation through ServiceManager on each call;
         * WidgetEvaluatorService.instance caches one.
         */
        fun getInstance(): IWidgetEvaluatorService = ServiceManager.getService(IWidgetEvaluatorService::class.java)
    }
}
