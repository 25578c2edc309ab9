package com.fenrivel.novel.ssconfig.model

/**
 * The JSB auth config as the bridge reads it: the hosts whose pages may call the JS bridges.
 */
interface JsbAuthConfigModel {
    fun getHosts(): List<String>?
}
