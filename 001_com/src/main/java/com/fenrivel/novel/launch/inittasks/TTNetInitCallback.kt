package com.fenrivel.novel.launch.inittasks

import app.network.response.Logger2

/** Told by TTNet when its start is done. */
class TTNetInitCallback : Runnable {
    override fun run() {
        Logger2.i("TTNetWorkInitializer", "TTNet init done")
    }
}
