// Stand-in for the maker's HEIF plug-in of Fresco: names the format, its checker and its decoder; decodes nothing.
package com.bytedance.fresco.heif

import java.util.concurrent.Executor

object HeifDecoder {
    const val HEIF_FORMAT = "HEIF"

    class HeifFormatChecker

    class HeifFormatDecoder(val executor: Executor)
}
