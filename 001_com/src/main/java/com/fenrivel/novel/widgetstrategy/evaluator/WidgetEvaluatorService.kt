/*
 * Decides whether a widget may be offered for a scene, and only widgetAddHighCost is gated while
 * every other scene passes. The high-cost gate first needs a series_id in the action string. It
 * then needs either enough distinct episodes of one series today or enough watch time today.
 * Either condition can be forced true by its flag.
 */
package com.fenrivel.novel.widgetstrategy.evaluator

import actionparser.ActionParser

import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.widgetstrategy.config.IWidgetExperimentConfigFacade
import com.fenrivel.novel.widgetstrategy.frequency.WidgetScene
import com.fenrivel.novel.widgetstrategy.store.IWidgetUserActionRepository

import dateutil.DateHelper

import evaluation.EvaluationReason
import evaluation.EvaluationResult

import serviceloader.FeatureServiceLoader

internal class WidgetEvaluatorService : IWidgetEvaluatorService {

    companion object {

        /**
         * Resolved through ServiceManager on first access and cached after that.
         */
        val instance: IWidgetEvaluatorService by lazy { IWidgetEvaluatorService.getInstance() }
    }


    private var enableTodayWatchEpisode: Boolean = false
    private var enableTodayWatchTime: Boolean = false
    private val userActionRepository: IWidgetUserActionRepository by lazy {
        IWidgetUserActionRepository.getInstance()
    }

    /**
     * Fetched once when the service is built and kept for the service's lifetime.
     */
    private val playerConsumeConfig = IWidgetExperimentConfigFacade.getInstance().getPlayerConsumeConfig()


    /**
     * Setting true makes the episode condition pass whatever the play records say; the value is
     * held in memory only.
     */
    override var enableWatchEpisode: Boolean
        get() = enableTodayWatchEpisode
        set(value) {
            enableTodayWatchEpisode = value
        }

    /**
     * Setting true makes the watch-time condition pass whatever today's recorded time is; held in
     * memory only.
     */
    override var enableWatchTime: Boolean
        get() = enableTodayWatchTime
        set(value) {
            enableTodayWatchTime = value
        }

    private fun evaluatePlayerConsume(action: String?): EvaluationResult {
        // A null action is parsed as an empty string, and a missing or empty series_id fails
        // before any watch data is read.
        val map = ActionParser.getInstance().parseParams(action ?: "")
        if (map?.get("series_id").isNullOrEmpty()) {
            return EvaluationResult(false, EvaluationReason.SERIES_ID_EMPTY)
        }
        val todayWatchTime =
            FeatureServiceLoader.getService(ISeries::class.java).getWatchTimeRecorder()
                .getTodayWatchTime()

        val match1 = isSeriesPlayedCountEnough(
            DateHelper.getTodayDate(),
            playerConsumeConfig.minPlayedEpisodeCount
        ) || this.enableTodayWatchEpisode

        val match2 =
            todayWatchTime >= playerConsumeConfig.minWatchTime || this.enableTodayWatchTime

        // Either condition suffices. Example: minWatchTime 600, today's time 300, both flags false
        // and no series at minPlayedEpisodeCount gives the not-enough reason.
        if (!match1 && !match2) {
            return EvaluationResult(false, EvaluationReason.PLAY_FINISH_COUNT_OR_WATCH_TIME_NOT_ENOUGH)
        }
        return EvaluationResult(true)
    }

    override fun evaluate(scene: WidgetScene, action: String?): Boolean {
        // Drops the reason and keeps only pass.
        return evaluateWithDetail(scene, action).pass
    }

    override fun evaluateWithDetail(scene: WidgetScene, action: String?): EvaluationResult {

        val needCheckPlayerConsume = scene == WidgetScene.widgetAddHighCost

        return if (needCheckPlayerConsume) {
            evaluatePlayerConsume(action)
        } else {
            EvaluationResult(true)
        }
    }


    // Counts distinct episodes played today per series and checks whether any series reaches the limit
    private fun isSeriesPlayedCountEnough(today: Long, limit: Int): Boolean {
        return userActionRepository.getDataList { it.date == today }
            .distinctBy { it.seriesId to it.episodeId }
            .groupingBy { it.seriesId }
            .eachCount()
            .any { entry ->
                entry.value >= limit
            }
    }
}
