package com.fenrivel.novel.advert.ugad.api

/**
 * A task page's request for a reward ad: the task it rewards, where it shows and the ad units to try in order.
 */
data class LuckyCatRewardAdJsbBean(val taskId: Long, val position: String, val adUnitIds: List<String>)

/** A task page's request to load a reward ad ahead of its show. */
data class LuckyCatPreloadRewardAdJsbBean(val taskId: Long, val position: String, val adUnitIds: List<String>)

/** A task page drops its reward ad request. */
data class LuckyCatCancelRewardAdJsbBean(val taskId: Long)
