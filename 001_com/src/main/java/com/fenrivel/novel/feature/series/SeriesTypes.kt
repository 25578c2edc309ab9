package com.fenrivel.novel.feature.series

class SeriesEpisode {
    class SeriesInfo
}

interface SeriesVideoCallback

interface VideoLoadListener

class SeriesConfig

class SeriesCollectConfig

class SeriesLikeEnterParams
