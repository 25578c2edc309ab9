package seriessdk.com.dragon.read.saas.rpc.model

/**
 * The video API's answer codes.
 */
enum class VideoErr(val value: Int) {
    SUCCESS(0),
}
