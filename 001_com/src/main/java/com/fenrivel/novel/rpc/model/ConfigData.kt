package com.fenrivel.novel.rpc.model

/** The launch config, under the name that its callbacks use. */
typealias ConfigData = GetConfigData
