/*
 * Declares a service interface whose getters each build an AgeGateDialog from a Context and an
 * AgeGateScene, in birthday, binary-choice, scroll-picker and age-range forms.
 */
package com.fenrivel.novel.agegate.api.dialog

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.agegate.api.AgeGateDialog
import scene.AgeGateScene

interface INewAgeGateSelectDialogGetter : IService {

    fun getBirthdayDialog(context: Context, scene: AgeGateScene, associateAgeState: Boolean): AgeGateDialog
    fun getAgeBinarySelectDialog(context: Context, scene: AgeGateScene): AgeGateDialog

    /**
     * 获取 滚轮
     */
    fun getAgeScrollPicker(context: Context, scene: AgeGateScene): AgeGateDialog


    /**
     * Callers that omit ageRangeDiff get 0.5f.
     */
    fun getAgeRangeDialog(
        context: Context,
        scene: AgeGateScene,
        ageRangeDiff: Float = 0.5f
    ): AgeGateDialog
}
