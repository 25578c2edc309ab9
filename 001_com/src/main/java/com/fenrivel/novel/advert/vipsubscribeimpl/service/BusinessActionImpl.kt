package com.fenrivel.novel.advert.vipsubscribeimpl.service

import com.bytedance.reading.bytebillingapi.BusinessAction

/** The app's hooks that the billing SDK calls around an order. */
class BusinessActionImpl : BusinessAction
