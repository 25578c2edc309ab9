package com.fenrivel.novel.feature.comicdownload

/** The comic download dialog. */
abstract class AbsComicDownloadDialog
