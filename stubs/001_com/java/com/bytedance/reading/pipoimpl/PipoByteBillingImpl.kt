// Stand-in for the maker's PIPO billing client (Google Play billing): no store here, so it answers unpaid.
package com.bytedance.reading.pipoimpl

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.reading.bytebillingapi.BillingInitListener
import com.bytedance.reading.bytebillingapi.BusinessAction
import com.bytedance.reading.bytebillingapi.ByteBillingLog
import com.bytedance.reading.bytebillingapi.ByteBillingProduct
import com.bytedance.reading.bytebillingapi.GpPaySupportListener
import com.bytedance.reading.bytebillingapi.IByteBilling
import com.bytedance.reading.bytebillingapi.PurchaseActionListener
import com.bytedance.reading.bytebillingapi.QueryPurchasesResponseListener
import com.bytedance.reading.bytebillingapi.listener.ByteBillingQueryProductListener
import java.util.concurrent.CopyOnWriteArrayList

class PipoByteBillingImpl : IByteBilling {
    companion object {
        /** The subscriptions the store reports; empty (unpaid) unless a test's own call sets one. */
        val purchasedProductIds = CopyOnWriteArrayList<String>()

        @Volatile
        var initialized: Boolean = false
            private set
    }

    private var handler: Handler? = null

    override fun init(appLooper: Looper, appContext: Context, billingBusinessAction: BusinessAction, proxy: IByteBilling, listener: BillingInitListener?) {
        handler = Handler(appLooper)
        initialized = true
        ByteBillingLog.i("byte_billing", "[PipoByteBillingImpl]init: no store, unpaid")
        post { listener?.onInitResult(true, "") }
    }

    private fun post(block: () -> Unit) {
        handler?.post(block) ?: block()
    }

    override fun setProcessingTimeoutAfterOrderCompletion(timeoutList: ArrayList<Long>) {}
    override fun setProcessingTimeoutBeforeOrderCompletion(timeoutList: ArrayList<Long>) {}
    override fun testGPPage() {}
    override fun queryGpCountryCode(): String = ""
    override fun isSupportGpPay(listener: GpPaySupportListener) = post { listener.onResult(false) }
    override fun restoreSubProduct() {}
    override fun querySubProductDetailsAsync(listener: ByteBillingQueryProductListener) = post { listener.onProductsResult(emptyList()) }
    override fun querySubPurchasedAsync(listener: QueryPurchasesResponseListener) = post { listener.onQueryPurchasesResponse(purchasedProductIds.toList()) }
    override fun testSendMessage(index: Int, data: Any?) {}
    override fun launchSubBillingFlow(byteBillingProduct: ByteBillingProduct, context: Activity, listener: PurchaseActionListener) =
        post { listener.onPurchaseResult(false, "no store") }
    override fun restartByteBilling() {}
    override fun close() {
        initialized = false
    }
}
