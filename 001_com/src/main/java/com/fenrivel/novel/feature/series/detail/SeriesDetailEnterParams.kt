package com.fenrivel.novel.feature.series.detail

class SeriesDetailEnterParams
