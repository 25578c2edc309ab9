package app.network

/**
 * 流量监控网络库类型枚举
 * 用于标识请求使用的网络库类型
 */
enum class NetworkLibrary {
    /**
     * Ordinals follow declaration order, so reordering changes any value based on ordinals.
     */
    TT_NET_NORMAL,
    TT_NET_STREAM,
    OK_HTTP,
    URL_CONNECTION,
    WEB_SOCKET,
    TT_VIDEO,
}
