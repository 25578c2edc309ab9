package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * network_weak_grade_v325: the network-quality grade up to which the network counts as weak.
 */
class NetworkWeakGradeV325Model(
    @SerializedName("grade")
    val weakGrade: Int = 3,
) {
    fun getGrade(): Int = weakGrade

    companion object {
        @JvmStatic
        fun getInstance(): NetworkWeakGradeV325Model =
            SsConfigManager.getAbValue("network_weak_grade_v325", NetworkWeakGradeV325Model()) ?: NetworkWeakGradeV325Model()
    }
}
