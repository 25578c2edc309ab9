package com.fenrivel.novel.advert.vipentryapi

import android.app.Activity
import android.view.ViewGroup

import com.bytedance.news.common.service.manager.IService

import vipentry.VipEntryScene

/**
 * Entry points for the VIP entrance on the reader, audio and book library screens. Each screen's
 * entrance is set up with an init call and then driven by the calls below.
 */
interface IVipEntryApi : IService {
    /**
     * base on the business function, get the text of the vip entry
     */
    fun getVipEntryText(type: VipEntryScene): String?

    /**
     * Initialize the reader screen to show the entrance to VIP
     */
    fun initReaderVipEntry(
        activity: Activity,
        container: ViewGroup,
        bookType: Int,
        bookId: String,
    )

    /**
     * 更新阅读页面vip入口主题
     */
    fun updateReaderVipEntryTheme(theme: Int)

    /**
     * 销毁阅读页面vip入口
     */
    fun destroyReaderVipEntry()

    /**
     * Initialize the audio screen to show the entrance to VIP
     */
    fun initAudioVipEntry(
        activity: Activity,
        container: ViewGroup,
        bookType: Int,
        bookId: String,
    )

    /**
     * Shows or hides the audio entrance depending on whether playback is active. Does nothing
     * until initAudioVipEntry has run.
     */
    fun checkAudioVipEntryShow(isInPlay: Boolean)

    /**
     * Initialize the book library screen to show the entrance to VIP
     * 书库页面展示入口
     */
    fun initBookLibraryVipEntry(container: ViewGroup)

    /**
     * Does nothing until initBookLibraryVipEntry has run.
     */
    fun checkBookLibraryVipEntryShow(isShow: Boolean)
}
