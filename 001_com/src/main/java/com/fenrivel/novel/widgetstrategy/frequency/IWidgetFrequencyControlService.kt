/*
 * Contract for widget frequency control per scene and bucket key: ask whether a show is allowed,
 * record a show, record an explicit close.
 */
package com.fenrivel.novel.widgetstrategy.frequency

import com.bytedance.news.common.service.manager.IService

import frequencycheck.FrequencyCheckResult

interface IWidgetFrequencyControlService : IService {

    fun canShowScene(scene: WidgetScene, bucketKey: String): FrequencyCheckResult
    fun markSceneShown(scene: WidgetScene, bucketKey: String)
    fun markSceneExplicitlyClosed(scene: WidgetScene, bucketKey: String)
}
