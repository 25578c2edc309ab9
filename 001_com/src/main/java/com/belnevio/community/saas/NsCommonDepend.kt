/*
 * Declares a service interface that supplies loading and error views for a given context and
 * parent layout, and reports monitoring events with optional JSON extras.
 */
package com.belnevio.community.saas

import android.content.Context
import android.widget.FrameLayout
import com.bytedance.news.common.service.manager.IService
import statusview.ErrorView
import statusview.LoadingView
import org.json.JSONObject

interface NsCommonDepend : IService {

    fun getLoadingView(container: Context, parent: FrameLayout): LoadingView?

    fun getErrorView(container: Context, parent: FrameLayout): ErrorView?

    fun monitorEvent(event: String, extraCateJson: JSONObject?, extraValueJson: JSONObject?, extraJson: JSONObject?)

    companion object
}
