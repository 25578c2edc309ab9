package com.fenrivel.novel.advert.ads.api

import com.bytedance.news.common.service.manager.IService

/** The ads of the audio player; handed out only while its setting is on. */
interface IAudioAdService : IService
