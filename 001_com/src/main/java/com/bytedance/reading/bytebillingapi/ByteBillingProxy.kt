/*
 * Forwards every IByteBilling call to a single delegate that init installs once. Until init runs,
 * each forwarding call does nothing, and queryGpCountryCode returns an empty string. The
 * delegate's own init receives this wrapper as its proxy argument, so the delegate can call back
 * through it.
 */
package com.bytedance.reading.bytebillingapi

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.bytedance.reading.bytebillingapi.listener.ByteBillingQueryProductListener

//代理IByteBilling实现各种api
class ByteBillingProxy : IByteBilling {
    /**
     * Only init writes this field, and a non-null value marks the wrapper as initialized.
     */
    private var proxy: IByteBilling? = null

    override fun testGPPage() {
        proxy?.testGPPage()
    }
    
    override fun queryGpCountryCode(): String {
        val result = proxy?.queryGpCountryCode()
        return result ?: ""
    }
    
    override fun isSupportGpPay(listener: GpPaySupportListener) {
        proxy?.isSupportGpPay(listener)
    }

    override fun querySubProductDetailsAsync(listener: ByteBillingQueryProductListener) {
        proxy?.querySubProductDetailsAsync(listener)
    }

    override fun close() {
        proxy?.close()
    }
    
    override fun restartByteBilling() {
        proxy?.restartByteBilling()
    }

    override fun querySubPurchasedAsync(listener: QueryPurchasesResponseListener) {
        proxy?.querySubPurchasedAsync(listener)
    }

    override fun restoreSubProduct() {
        proxy?.restoreSubProduct()
    }

    override fun launchSubBillingFlow(
        byteBillingProduct: ByteBillingProduct,
        context: Activity,
        listener: PurchaseActionListener
    ) {
        proxy?.launchSubBillingFlow(byteBillingProduct, context, listener)
    }

    override fun init(
        looper: Looper,
        context: Context,
        businessAction: BusinessAction,
        byteBillingProxy: IByteBilling,
        listener: BillingInitListener?
    ) {
        // A second init throws even if the delegate's init failed, because the field is assigned
        // before the delegate is initialized.
        if (this.proxy != null) {
            throw RuntimeException("ByteBillingProxy has been initialized")
        }
        ByteBillingLog.i("byte_billing", "[ByteBillingProxy]init")
        // The field is assigned before the delegate's init, so any call the delegate makes back
        // through this wrapper during init is already forwarded.
        this.proxy = byteBillingProxy
        this.proxy?.init(looper, context, businessAction, this, listener)
    }

    override fun setProcessingTimeoutBeforeOrderCompletion(timeoutList: ArrayList<Long>) {
        proxy?.setProcessingTimeoutBeforeOrderCompletion(timeoutList)
    }

    override fun setProcessingTimeoutAfterOrderCompletion(timeoutList: ArrayList<Long>) {
        proxy?.setProcessingTimeoutAfterOrderCompletion(timeoutList)
    }


    override fun testSendMessage(index: Int, data: Any?) {
        proxy?.testSendMessage(index, data)
    }
}
