/*
 * Asks the server at most once per local day for a back-flow book plan and shows a BackFlowDialog
 * for the first returned novel. A host page drives it through onCreate, onVisible, onInVisible and
 * onDestroy. onVisible runs the gate checks; if all pass, it stores today's date and starts the
 * request, whose result arrives on the main scheduler and is shown only on the page's first
 * visible pass. The held context, the visibility flags and the stored last-request date are the
 * shared state; other callers can build the request with getBackFlowInfoFromServer or show the
 * dialog directly.
 */
package com.fenrivel.novel.launch.dialog.backflow

import monitor.EmptyDataException
import monitor.TrackScene as PlanSource
import monitor.RecommendTracker
import mainscheduler.SchedulerProvider
import ioscheduler.IoScheduler
import android.content.Context
import app.network.response.ApiResponseUtils
import app.network.response.CollectionUtils2
import common.HttpLogger
import app.network.response.KeyValueStore
import com.fenrivel.novel.config.ISettingConfig
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.launch.dialog.backflow.api.IBackFlowHelper
import com.fenrivel.novel.pop.IPopTaskManager
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.rpc.model.GetCommonPlanRequest
import com.fenrivel.novel.rpc.model.GetCommonPlanResponse
import com.fenrivel.novel.rpc.rpc.TalveTixApiService
import encrypt.BackFlowSource
import io.reactivex.Observable
import servicelocator.ServiceLocator
import backflow.BackFlowItem
import bookmodel.BookGenre
import dialog.BackFlowDialog
import parser.BookParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BackFlowHelper : IBackFlowHelper {
    companion object{
        const val TAG = "BackFlowHelper"
        const val KEY_LAST_REQUEST_DATE = "last_request_date"
        const val KEY_REQUEST_SOURCE = "backflow_popup"
    }
    /**
     * Set by onCreate and cleared by onDestroy; while it is null, tryShowBackFlowDialog and
     * showBackFlowDialogFromUg show nothing.
     */
    private var context: Context? = null
    /**
     * Starts true, and only setEnterFromOther turns it false, which then blocks both request
     * checks for the life of this instance.
     */
    private var firstPageIsTalveTix : Boolean = true
    /**
     * Counts onVisible calls; tryShowBackFlowDialog allows a dialog only while this is at most 1,
     * which is the first visible pass.
     */
    private var visibleCnt = 0
    private var visible = false
    override fun setEnterFromOther() {
        firstPageIsTalveTix = false
    }

    fun onDestroy() {
        context = null
    }

    fun onCreate(context: Context?) {
        this.context = context
    }

    fun onVisible() {
        visibleCnt += 1
        visible = true
        tryGetBackFlowInfoFormServer()
    }

    fun onInVisible() {
        visible = false
    }

    /**
     * Formats the current time as year-month-day in the default locale, so every call within one
     * local day gives the same string for the stored-date comparison.
     */
    private fun getCurDateStr(): String {
        val curDate = Date(System.currentTimeMillis())
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return formatter.format(curDate) ?: ""
    }

    private fun getBackFlowBookInfo() {
        val request = GetCommonPlanRequest()
        request.planSource = KEY_REQUEST_SOURCE
        val tracker = RecommendTracker(PlanSource.BOOK_MALL_PLAN)
        tracker.begin()
        tracker.addParam("plan_source", request.planSource)
        // Set inside the create block when the stream is subscribed, on the io scheduler, then
        // read in the main-thread success callback so the dialog gets the same source.
        var encrypt: BackFlowSource? = null
        Observable.create<GetCommonPlanRequest> {
            val newEncrypt = BackFlowSource()
            // Only the first element of the provider pair goes into the request key.
            request.key = newEncrypt.provider().first
            encrypt = newEncrypt
            it.onNext(request)
            it.onComplete()
        }.flatMap {
            return@flatMap TalveTixApiService.getCommonPlan(request)
        }.doOnNext {
            // If this check throws, the stream errors and the failure callback reports the tracker
            // as failed. report(true) covers only the request, while reportResult below records
            // whether usable books came back.
            ApiResponseUtils.assertDataOk(it, false)
            tracker.report(true)
        }.subscribeOn(IoScheduler.io())
            .observeOn(SchedulerProvider.main())
            .subscribe(
                {
                    HttpLogger.d("BackFlowHelper", "getBackFlowBookInfo success")
                    // A null response, data or cell list falls back to an empty list, which is
                    // then reported with EmptyDataException.
                    val cellList: List<CellViewData> = it?.data?.cells ?: mutableListOf()
                    val bookList = parseBookData(cellList)
                    if(bookList.isNotEmpty()){
                        tracker.reportResult(true)
                        tryShowBackFlowDialog(bookList, encrypt)
                    }else{
                        tracker.reportResult(false, EmptyDataException("invalid backflow data"))
                    }
                },
                {
                    HttpLogger.i("BackFlowHelper", "getBackFlowBookInfo failed, message: ${it.message}")
                    tracker.report(false, it)
                }
            )
    }

    /**
     * Read-only form of the gate: it checks only the setting, the first-page flag and the stored
     * date, and it neither writes the date nor starts a request.
     */
    fun needGetBackFlowInfoFormServer(): Boolean {
        if(!ISettingConfig.IMPL.needCheckBackFlow()){
            HttpLogger.i("BackFlowHelper", "app need not check, cancel request")
            return false
        }
        if (!firstPageIsTalveTix){
            HttpLogger.i("BackFlowHelper", "can not get book info, first enter page is not talvetix")
            return false
        }
        val today = getCurDateStr()
        val dateStr = KeyValueStore.store.getString(KEY_LAST_REQUEST_DATE, "")
        if (dateStr == today) {
            HttpLogger.i("BackFlowHelper", "can not get book info, has request today")
            return false
        }
        return true
    }

    /**
     * Checks run in order and the first one that fails returns false; today's date is saved and
     * the request started only when all of them pass.
     */
    private fun tryGetBackFlowInfoFormServer(): Boolean {
        if(!ISettingConfig.IMPL.needCheckBackFlow()){
            HttpLogger.i("BackFlowHelper", "app need not check, cancel request")
            return false
        }

        val spStore = KeyValueStore.store
        // Defaults to true, so requests are allowed unless this key has been stored as false.
        if(!spStore.getBoolean("backflow_request_enable", true)){
            HttpLogger.i(TAG, "debug switch is open, cancel request")
            return false
        }

        if(IPopTaskManager.instance.isInNewProcess()){
            HttpLogger.i("BackFlowHelper", "can not get book info, pop task is in new process")
            return false
        }

        if (!firstPageIsTalveTix){
            HttpLogger.i("BackFlowHelper", "can not get book info, first enter page is not talvetix")
            return false
        }
        if(ServiceLocator.get(IUg::class.java).getUgFragment().isNewUserByLocal()){
            HttpLogger.i("BackFlowHelper", "can not get book info, user is new judged by local")
            return false
        }

        val today = getCurDateStr()
        val dateStr = spStore.getString(KEY_LAST_REQUEST_DATE, "")
        if (dateStr == today) {
            HttpLogger.i("BackFlowHelper", "can not get book info, has request today")
            return false
        }

        // Written before the request runs, so a failed or empty request still counts as the day's
        // single attempt.
        spStore.putString(KEY_LAST_REQUEST_DATE, today)
        getBackFlowBookInfo()
        return true
    }

    fun checkBookInfo(bookList: List<BackFlowItem>?): Boolean {
        if (CollectionUtils2.isEmpty(bookList)) {
            HttpLogger.i("BackFlowHelper", "can not show dialog, list is empty.")
            return false
        }
        // Only the first item's genre is checked, so a list whose first book is not a novel is
        // rejected even if later books are novels.
        if (bookList != null && bookList[0].genreValue != BookGenre.NOVEL.value) {
            HttpLogger.i("BackFlowHelper", "show new dialog failed due to error book genre")
            return false
        }
        return true
    }

    /**
     * Reads books only from the first cell; an empty cell list gives an empty result.
     */
    fun parseBookData(cells: List<CellViewData>): List<BackFlowItem> {
        var itemList: List<BackFlowItem> = mutableListOf()
        if (cells.size > 0) {
            itemList = BookParser.parseBooks(cells[0].books)
        }
        return itemList
    }

    /**
     * Saves today's date as soon as it is called, before the returned Observable is subscribed.
     * The caller owns the subscription, the tracker reporting and the response check, none of
     * which happen here.
     */
    fun getBackFlowInfoFromServer(encrypt: BackFlowSource, traceHelper: RecommendTracker): Observable<GetCommonPlanResponse> {
        val today = getCurDateStr()
        KeyValueStore.store.putString(KEY_LAST_REQUEST_DATE, today)

        val request = GetCommonPlanRequest()
        request.planSource = KEY_REQUEST_SOURCE
        traceHelper.addParam("plan_source", KEY_REQUEST_SOURCE)

        return Observable.create<GetCommonPlanRequest> {
            request.key = encrypt.provider().first
            it.onNext(request)
            it.onComplete()
        }.flatMap {
            return@flatMap TalveTixApiService.getCommonPlan(request)
        }.subscribeOn(IoScheduler.io())
            .observeOn(SchedulerProvider.main())
    }

    fun tryShowBackFlowDialog(bookList: List<BackFlowItem>, encrypt: BackFlowSource? = null) {
        // Example: a response that arrives after the page was shown twice sees visibleCnt 2 and
        // only logs; one that arrives while the page is hidden also only logs.
        if(visibleCnt <= 1 && visible && !CollectionUtils2.isEmpty(bookList)){
            // After onDestroy the context is null, and this returns without logging.
            val context = this.context ?: return
            val info : BackFlowItem = bookList[0]
            if (info.genreValue != BookGenre.NOVEL.value) {
                HttpLogger.i("BackFlowHelper", "show new dialog failed due to error book genre")
                return
            }
            BackFlowDialog(context).apply {
                setData(info,encrypt)
            }.show()
            HttpLogger.d("BackFlowHelper", "show new dialog success")
        }else{
            HttpLogger.i("BackFlowHelper", "can not show dialog, has show or page invisible or list is empty." +
                    " talvetix visible cnt: ${visibleCnt}, talvetix visibility: ${visible}, booklist size: ${bookList.size}")
        }
    }


    /**
     * Shows the dialog with no gate, list or genre check; info may be null and is passed on
     * unchanged.
     */
    override fun showNewBackFlowDialog(
        context: Context, info: BackFlowItem?, encrypt: BackFlowSource?,
    ) {
        BackFlowDialog(context).apply {
            setData(info,encrypt)
        }.show()
    }

    override fun showBackFlowDialogFromUg(bookList: MutableList<BackFlowItem>, encrypt: BackFlowSource?, fromSource: String?) {
        if (CollectionUtils2.isEmpty(bookList)) {
            HttpLogger.i("BackFlowHelper", "can not show dialog, list is empty. booklist size: ${bookList.size}")
            return
        }
        // With no context held, nothing is shown or logged; because let is inline, the return
        // below exits the whole method.
        context?.let {
            val bookInfo : BackFlowItem = bookList[0]
            // 书籍类型不是小说时不弹窗
            if (bookInfo.genreValue != BookGenre.NOVEL.value) {
                HttpLogger.i("BackFlowHelper", "show new dialog failed due to error book genre")
                return
            }
            // Unlike the other dialog paths, this one passes true to the dialog and sets the
            // entrance from fromSource.
            BackFlowDialog(it,true).apply {
                setData(bookInfo,encrypt)
                setEntrance(fromSource)
            }.show()
            HttpLogger.d("BackFlowHelper", "show new dialog success")
        }
    }

}
