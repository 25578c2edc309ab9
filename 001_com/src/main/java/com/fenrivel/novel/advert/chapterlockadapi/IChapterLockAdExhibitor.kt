/*
 * Declares the service contract for chapter-lock ads: lock checks for text and audio chapters and
 * pages, the global lock dialog, ad show records, preloading, rewards, and pausing or resuming
 * audio around an ad. Nothing here has a body, so all behavior comes from the implementing
 * service.
 */
package com.fenrivel.novel.advert.chapterlockadapi

import chapterlock.AdShowRecord
import chapterlock.AudioSyncListener
import chapterlock.ChapterLockDialog
import chapterlock.ChapterLockDialogCallback
import chapterlock.LockConfiguration
import chapterlock.RewardCallback
import readerad.AdBusiness
import readerad.AdReaderParams
import readerad.HttpLogger
import readerdata.ChapterData
import readerpage.ChapterPage

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.CommonCallbackRequest

/**
 * Api for advert
 */
interface IChapterLockAdExhibitor : IService {
    fun init(context: Context)

    fun enterAbTest()

    fun getAdReaderBusiness(adReaderParams: AdReaderParams): AdBusiness

    fun getDataFlowListener(dataBean: ChapterData?): HttpLogger

    fun getLockConfiguration(): LockConfiguration

    fun getAdShowRecord(): AdShowRecord

    /**
     * Text chapters come in as a nullable ChapterData, while isAudioChapterLocked takes the
     * chapter index as a String instead.
     */
    fun isChapterLocked(dataBean: ChapterData?, bookId: String, firstUnreadChapterIndex: Int): Boolean
    
    fun isAudioChapterLocked(bookId: String, chapterIndex: String, firstUnreadChapterIndex: Int): Boolean

    fun isChapterLockPage(dataBean: ChapterPage?): Boolean

    /**
     * Returns the dialog to the caller, whereas tryShowGlobalChapterLockDialog takes the same
     * arguments and returns nothing.
     */
    fun getGlobalChapterLockDialog(
        activity: Activity,
        args: Bundle?,
        dialogCallback: ChapterLockDialogCallback
    ): ChapterLockDialog

    fun tryShowGlobalChapterLockDialog(activity: Activity, args: Bundle?, dialogCallback: ChapterLockDialogCallback)

    /**
     * hasShown is passed as an Int, not a Boolean.
     */
    fun updateAdShowRecord(bookId: String, chapterId: String, adIndex: Int, hasShown: Int)

    fun putAdLoadFailedToday()

    fun triggerPreloadNextChapterLockAd()

    fun rewardBenefits(request: CommonCallbackRequest, callback: RewardCallback)
    fun getPreloadAdCount(): Int

    /**
     * Pairs with unregisterAudioSyncListener, which takes the same AudioSyncListener type.
     */
    fun registerAudioSyncListener(listener: AudioSyncListener)

    fun unregisterAudioSyncListener(listener: AudioSyncListener)

    fun isAudioSyncChapterLock(bookId: String): Boolean

    fun addAudioToReadStatus(bookId: String, recentReadBookId: String)

    fun checkAndResumeAudioForAd(bookId: String)

    fun checkAndStopAudioForAd(bookId: String)
}
