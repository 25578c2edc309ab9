package com.fenrivel.novel.config

import com.bytedance.news.common.service.manager.IService

/**
 * The view ids of the region dialog in this flavour.
 */
interface IStarlingKeyConfig : IService {
    fun getRegionDialogCancelId(): Int

    fun getRegionDialogConfirmId(): Int

    fun getRegionDialogContentId(): Int

    fun getRegionDialogTitleId(): Int
}
