package com.fenrivel.novel.advert.ads

import com.bytedance.news.common.service.manager.IService

/** What a VIP user is shown of their privileges; handed out only to VIP users. */
interface IVipSenseService : IService
