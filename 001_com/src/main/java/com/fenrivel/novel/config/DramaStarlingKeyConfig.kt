/*
 * Maps the region dialog's cancel, confirm, content and title slots to fixed view ids from this
 * module's R class.
 */
package com.fenrivel.novel.config

/**
 * 海外短剧版本locale配置
 */
class DramaStarlingKeyConfig : IStarlingKeyConfig {
    override fun getRegionDialogCancelId(): Int = R.id.tv_region_dialog_cancel

    override fun getRegionDialogConfirmId(): Int =  R.id.tv_region_dialog_confirm

    override fun getRegionDialogContentId(): Int = R.id.tv_region_dialog_content

    override fun getRegionDialogTitleId(): Int = R.id.tv_region_dialog_title
}
