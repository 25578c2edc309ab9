/*
 * Supplies the refund service by resolving IRefundService on each call; the force-unwrap throws
 * when none is registered.
 */
package com.fenrivel.novel.component.impl.payment

import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.component.payment.IPaymentService
import com.fenrivel.novel.component.payment.refund.IRefundService

class PaymentServiceImpl : IPaymentService {

    override fun refundService(): IRefundService {
        return IRefundService::class.impl()!!
    }

}
