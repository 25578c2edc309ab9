package com.fenrivel.novel.advert.ads.api

import com.bytedance.news.common.service.manager.IService

/** Offline reading for VIP users; handed out only while VIP and its setting are on. */
interface IReadOfflineService : IService
