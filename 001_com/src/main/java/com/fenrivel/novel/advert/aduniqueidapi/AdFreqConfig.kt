package com.fenrivel.novel.advert.aduniqueidapi

/**
 * How often the ads of one position may show.
 */
class AdFreqConfig
