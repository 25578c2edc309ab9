/*
 * Container contract adding two close operations, one taking a force flag, to ISparkRefresher.
 */
package com.bytedance.hybrid.spark.api

interface ISparkContainer:ISparkRefresher{

    fun close()

    fun close(force: Boolean)
}
