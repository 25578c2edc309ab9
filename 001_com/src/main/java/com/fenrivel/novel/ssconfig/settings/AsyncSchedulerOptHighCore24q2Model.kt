package com.fenrivel.novel.ssconfig.settings

/** A type in the signatures of the account code's service interfaces; its own area fills it. */
class AsyncSchedulerOptHighCore24q2Model
