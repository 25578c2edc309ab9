/*
 * Supplies the Drama product line's age gate dialogs. Each getter builds a new dialog from the
 * given context and scene and returns it as an AgeGateDialog, so callers depend only on that type.
 */
package com.fenrivel.novel.agegate.impl.dialog

import android.content.Context
import app.collect.AgeBinarySelectDialog
import app.collect.AgeRangeDialog
import app.collect.AgeScrollPickerDialog
import app.collect.BirthdayDialog
import com.fenrivel.novel.agegate.api.AgeGateDialog
import com.fenrivel.novel.agegate.api.dialog.INewAgeGateSelectDialogGetter
import agegatescene.AgeGateScene

/**
 * Drama产品线的年龄选择dialog询问
 */
class DramaNewAgeGateDialogGetterImpl : INewAgeGateSelectDialogGetter {

    // 获取二元选择模式的弹窗
    override fun getAgeBinarySelectDialog(
        context: Context,
        ageGateScene: AgeGateScene
    ): AgeGateDialog {
        return AgeBinarySelectDialog(context, ageGateScene)
    }

    // 获取年龄滚轮选择器
    override fun getAgeScrollPicker(context: Context, ageGateScene: AgeGateScene): AgeGateDialog {
        return AgeScrollPickerDialog(context, ageGateScene)
    }

    // 获取年龄输入Range表单
    override fun getAgeRangeDialog(
        context: Context,
        ageGateScene: AgeGateScene,
        ratio: Float
    ): AgeGateDialog {
        // The ratio is passed through to AgeRangeDialog unchanged, with no range check here.
        return AgeRangeDialog(context, ageGateScene, ratio)
    }

    // 获取出生日期选择器
    override fun getBirthdayDialog(
        context: Context,
        ageGateScene: AgeGateScene,
        isFixSelected: Boolean,
    ): AgeGateDialog {
        // isFixSelected goes straight to BirthdayDialog; only the range and birthday getters take
        // an extra argument.
        return BirthdayDialog(context, ageGateScene, isFixSelected)
    }
}
