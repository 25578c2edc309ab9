/*
 * Declares a functional interface that receives a log tag, level and message.
 */
package logging

fun interface LogCallback {
    fun log(tag: String, level: Int, msg: String)
}
