/*
 * Declares the service for a series notify bar and a single-column floating window: it is set up
 * in a container, queried for its size, position and showing state, told of tab changes and
 * continue-watch adjustments, and torn down with onDestroy. Callers reach the implementation
 * through IMPL.
 */
package com.fenrivel.coldboot.api

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.functions.Function1

interface IUndertakeSeriesNotifyService: IService{

    companion object {
        @JvmField
        val IMPL = ServiceManager.getService(IUndertakeSeriesNotifyService::class.java)
    }

    fun initialize(container: ViewGroup, type: Int, object1: Any, intArray: IntArray);
    fun dismissIfTargetSeries(seriesId: String?);
    fun getNotifyBarWidthHeight(context: Context, b: Boolean): Pair<Int, Int>;

    fun getNotifyBarXY(context: Context): Pair<Int, Int>?;

    fun onDestroy();

    fun onTabChange(oldTabType: Int, tabType: Int);

    fun hasShown(): Boolean;

    fun isNotifyBarShowing(): Boolean;

    fun adjustByContinueWatch(activity: Activity, function1: (Int) -> Unit): Boolean;


    fun showSingleColumnFloatingWindow(
        flWindowRoot: ViewGroup,
        sourceTabId: Int,
        seriesId: String
    )

    fun showSingleColumnFloatingWindow(
        flWindowRoot: ViewGroup,
        sourceTabId: Int,
        seriesId: String,
        seriesCover: String,
        seriesTitle: String
    )

}
