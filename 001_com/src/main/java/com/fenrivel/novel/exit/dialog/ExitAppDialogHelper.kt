/*
 * Decides at app exit whether to show a recommendation dialog, and which style, from data gathered
 * during the run. onExitAppRecommendFetch stores the fetched items and drops books that already
 * have reading progress. onBookEnterDetail and both onBookRead overloads collect book ids seen in
 * this run or in reading history, and onAppExit filters the items against those sets. onAppExit
 * then gates on persisted shown flags, attribution, genre, reading time and login before building
 * a dialog. All of this state lives in memory on the instance, and the showed flag stops a second
 * dialog in the same run.
 */
package com.fenrivel.novel.exit.dialog

import android.app.Activity
import backflow.BackFlowItem
import bookmodel.ShelfBookType as BookRef
import com.fenrivel.novel.book.api.IBookProgress
import com.fenrivel.novel.exit.dialog.api.IExitAppDialogHelper
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.rpc.model.I18nNovelGenre
import com.fenrivel.novel.rpc.model.NovelShowType
import com.fenrivel.novel.rpc.model.ReadHistoryInfo
import com.fenrivel.novel.user.api.IReadInfoRecorder
import com.fenrivel.novel.user.base.IAcctManager
import exitdialog.ExitAppDialog
import exitdialog.GoldCoinExitDialog
import servicelocator.ServiceLocator
import app.network.response.KeyValueStore
import util.Logger

class ExitAppDialogHelper : IExitAppDialogHelper {
    companion object {
        private const val TAG = "ExitAppDialogHelper"

        /**
         * 普通退出弹窗是否展示过的存储键
         */
        private const val QUIT_APP_POPUP_SHOWED = "quit_exit_popup_showed"

        /**
         * 金币样式退出弹窗是否展示过的存储键
         */
        private const val QUIT_APP_POPUP_GOLD_SHOWED = "quit_app_popup_gold_showed"
    }


    /**
     * 本次运行期间是否触发过退出弹窗
     */
    private var showed: Boolean = false

    /**
     * 退出弹窗数据
     */
    private var filterDataList: List<BackFlowItem> = emptyList()

    /**
     * Reason text from the latest fetch, passed unchanged to whichever dialog is built; null when
     * the fetch gave none.
     */
    private var recommendReason: String? = null
    /**
     * 退出弹窗原始推荐数据
     */
    private var originDataList: List<BackFlowItem>? = null

    /**
     * 本次运行期间进入过的书详情页
     */
    private var detailBookList: MutableSet<String> = mutableSetOf()

    /**
     * 本次运行期间进入过阅读页
     */
    private var readBookList: MutableSet<String> = mutableSetOf()

    /**
     * 历史阅读记录
     */
    private var readBookHistoryList: MutableSet<String> = mutableSetOf()

    /**
     * 退出弹窗展示类型，包含激励金币样式
     */
    private var mShowType: NovelShowType? = null

    /**
     * 金币样式退出弹窗是否弹出过
     */
    private fun goldDialogHasShow(): Boolean {
        return KeyValueStore.getInstance().getBoolean(QUIT_APP_POPUP_GOLD_SHOWED, false)
    }
    /**
     * 普通退出弹窗是否弹出过
     */
    private fun normalDialogHasShow(): Boolean {
        return KeyValueStore.getInstance().getBoolean(QUIT_APP_POPUP_SHOWED, false)
    }

    /**
     * True unless both persisted flags are set. For example, if the normal dialog was shown but
     * the gold one was not, this still returns true.
     */
    fun dialogCanShow(): Boolean {
        return !normalDialogHasShow() || !goldDialogHasShow()
    }

    /**
     * Iterates the current list but removes from a copy, so removal never changes the collection
     * being looped over; an item is dropped if its bookId is in any of the three sets.
     */
    private fun filterData() {
        val l = ArrayList(filterDataList)
        for (item in filterDataList) {
            if (
                detailBookList.contains(item.bookId)
                || readBookList.contains(item.bookId)
                || readBookHistoryList.contains(item.bookId)
            ) {
                l.remove(item)
            }
        }
        filterDataList = l
    }

    override fun onBookEnterDetail(bookId: String) {
        detailBookList.add(bookId)
    }

    override fun onBookRead(bookId: String) {
        readBookList.add(bookId)
    }

    /**
     * 历史记录数据更新
     */
    fun onBookRead(list: List<ReadHistoryInfo>) {
        // Clearing first makes each call replace the history set rather than add to it; entries
        // with a null or empty id are skipped.
        readBookHistoryList.clear()
        list.forEach {
            it.bookInfo?.id?.let { bookId ->
                if (bookId.isNotEmpty()) {
                    readBookHistoryList.add(bookId)
                }
            }
        }
    }

    /**
     * Returns true on every path, so the result never tells callers whether a dialog appeared. The
     * checks run in order: already shown, attribution pending, comic genre, persisted flag for the
     * chosen style, then reading time.
     */
    fun onAppExit(activity: Activity): Boolean {
        if (showed) {
            Logger.d(TAG, "onAppExit: already has showed")
            return true
        }
        if (!ServiceLocator.getFeature(IUg::class.java).getUgFragment().isAttributionDone) {
            Logger.d(TAG, "onAppExit: attribution can be trigger")
            return true
        }

        // The style comes from the last fetch; a null mShowType selects the normal dialog, which
        // is then subject to the comic-genre and normal-flag checks.
        val isNotificationBarActive = mShowType == NovelShowType.WD_POPUP_WITH_GOLD_COIN

        //新的激励金币样式不校验渠道
        if (!isNotificationBarActive && ServiceLocator.getFeature(IUg::class.java).getUgFragment().attributionGenre == I18nNovelGenre.COMIC.value) {
            //综合版本，漫画渠道不弹框
            Logger.d(TAG, "comic attribution don't show dialog")
            return true
        }

        if (!isNotificationBarActive && normalDialogHasShow()) {
            Logger.d(TAG, "onAppExit: already has show")
            return true
        }

        if (isNotificationBarActive && goldDialogHasShow()) {
            return true
        }
        //阅读和听书时长达到5分钟则不弹框
        val useTime = IReadInfoRecorder.IMPL.getReadAndTtsTotalTime()
        Logger.d(TAG, "onAppExit: app read and tts time is ${useTime / 1000}s")
        // The limit is 5 × 60 × 1000 = 300000 ms. A total of 299999 still allows the dialog, while
        // 300000 suppresses it.
        if (useTime >= 5 * 60 * 1000L) {
            return true
        }
        // Filtering runs here, not at fetch time, so ids recorded up to the moment of exit are
        // applied.
        filterData()
        // If filtering removed everything, only the first original item is used. For example, an
        // original list [A, B] with both books read gives [A].
        val list = filterDataList.ifEmpty {
            originDataList?.takeIf { it.isNotEmpty() }?.let { listOf(it[0]) } ?: emptyList()
        }
        if (list.isNotEmpty()) {
            val item = list[0]
            // Set before the login check, so a gold dialog skipped for lack of login still blocks
            // any later attempt in this run.
            showed = true
            if (isNotificationBarActive) {
                if (IAcctManager.IMPL.isLogin()) {
                    GoldCoinExitDialog(item, list, recommendReason, activity)
                } else {
                    Logger.d(TAG, "onAppExit: no login")
                }
            } else {
                ExitAppDialog(item, list, recommendReason, activity)
            }
        } else {
            Logger.d(TAG, "onAppExit: data is empty")
        }
        return true
    }

    fun onExitAppRecommendFetch(
        dataList: List<BackFlowItem>,
        recommendReason: String? = null,
        mShowType: NovelShowType? = null
    ) {
        originDataList = dataList
        this.recommendReason = recommendReason
        this.mShowType = mShowType
        // An empty fetch clears the filtered list and also stores an empty original list, so
        // onAppExit finds no data.
        if (dataList.isEmpty()) {
            filterDataList = emptyList()
            Logger.d(TAG, "onExitAppRecommendFetch: fetch data is empty")
            return
        }
        val list = ArrayList(dataList)
        for(data in dataList){
            val progress = IBookProgress.IMPL.querySingleProgressById(
                data.bookId,
                BookRef.READ
            )
            // A book is dropped only when its progress exists, has a non-empty chapterId and a
            // rate above zero; a record with rate 0 keeps the book.
            if (progress != null && !progress.chapterId.isNullOrEmpty() && progress.progressRate > 0) {
                list.remove(data)
            }
        }

        filterDataList = list
    }

}
