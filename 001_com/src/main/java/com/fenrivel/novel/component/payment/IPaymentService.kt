/*
 * Defines the payment service contract and exposes its registered implementation through IMPL.
 */
package com.fenrivel.novel.component.payment

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.component.payment.refund.IRefundService

interface IPaymentService : IService {
    companion object {
        /**
         * IMPL is looked up once when the companion initializes and stays nullable.
         */
        @JvmField
        val IMPL = ServiceManager.getService(IPaymentService::class.java)
    }

    fun refundService(): IRefundService
}
