package com.fenrivel.novel.pages.library

import LibraryContracts.TopbarController

/** The drama flavor's library top bar. */
class TopTabController : TopbarController
