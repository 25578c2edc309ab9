package com.fenrivel.novel.component.payment.refund

import com.bytedance.news.common.service.manager.IService

/**
 * The payment SDK's refund service.
 */
interface IRefundService : IService
