package com.fenrivel.novel.advert.contentpaymentapi

import com.bytedance.news.common.service.manager.IService

/** The content-payment service: the kind of paying user that book requests name. */
interface IContentPayment : IService {
    val paidUserType: Int?
}
