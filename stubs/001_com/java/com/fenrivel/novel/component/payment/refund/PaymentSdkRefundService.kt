// Stand-in for the payment SDK's refund service (billing can't run here): nothing was paid, so there is nothing to refund.
package com.fenrivel.novel.component.payment.refund

class PaymentSdkRefundService : IRefundService
