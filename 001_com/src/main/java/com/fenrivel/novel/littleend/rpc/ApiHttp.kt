package com.fenrivel.novel.littleend.rpc

/** The RPC API class that the ad mediation's requests go through. */
interface ApiHttp {
    companion object {
        fun get(): Class<*> = ApiHttp::class.java
    }
}
