/*
 * Declares the billing service contract as an IService. It covers initialization, country and
 * support checks, subscription product and purchase queries, the purchase flow, timeout settings,
 * and restart or close. Query results arrive through listeners rather than return values, except
 * for the country code.
 */
package com.bytedance.reading.bytebillingapi

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.bytedance.news.common.service.manager.IService
import com.bytedance.reading.bytebillingapi.listener.ByteBillingQueryProductListener

//byteBilling服务
interface IByteBilling : IService {
    /**
     * ByteBillingProxy passes itself as proxy when it initializes its delegate.
     */
    fun init(
        appLooper: Looper,
        appContext: Context,
        billingBusinessAction: BusinessAction,
        proxy: IByteBilling,
        listener: BillingInitListener? = null
    )

    fun setProcessingTimeoutAfterOrderCompletion(timeoutList: ArrayList<Long>)
    fun setProcessingTimeoutBeforeOrderCompletion(timeoutList: ArrayList<Long>)
    fun testGPPage()
    fun queryGpCountryCode(): String
    fun isSupportGpPay(listener: GpPaySupportListener)
    fun restoreSubProduct()
    fun querySubProductDetailsAsync(listener: ByteBillingQueryProductListener)
    fun querySubPurchasedAsync(listener: QueryPurchasesResponseListener)
    fun testSendMessage(index: Int, data: Any?)

    fun launchSubBillingFlow(
        byteBillingProduct: ByteBillingProduct,
        context: Activity,
        listener: PurchaseActionListener
    )

    fun restartByteBilling()
    fun close()
}
