/*
 * Serves as the callback for the async coupon query in onHomeDraw, and only logs the returned list
 * under the AdsInitHelper tag.
 */
package com.fenrivel.novel.launch.helper

import app.network.response.Logger2

/**
 * 查询广告券回调的简单日志处理器
 */
internal object CouponQueryLogger : (List<Any>) -> Unit {
    override fun invoke(it: List<Any>) {
        Logger2.d("AdsInitHelper", "queryCouponsAsync: %s", it)
    }
}
