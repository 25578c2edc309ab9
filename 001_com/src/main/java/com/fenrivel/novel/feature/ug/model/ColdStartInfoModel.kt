package com.fenrivel.novel.feature.ug.model

/**
 * What the server says about this cold start.
 */
class ColdStartInfoModel
