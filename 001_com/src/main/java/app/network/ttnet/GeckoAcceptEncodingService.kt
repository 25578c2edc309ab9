package app.network.ttnet

import android.net.Uri
import com.bytedance.news.common.settings.SettingsManager
import com.ss.android.socialbase.downloader.model.HttpHeader
import com.ss.android.socialbase.downloader.network.IDownloadHttpConnection
import com.ss.android.socialbase.ttnet.TTNetDownloadHttpService
import com.fenrivel.novel.ssconfig.settings.IGeckoConfig
import com.fenrivel.novel.ssconfig.settings.v468.GeckoOnlineRequestOptV476Model

/**
 * 拦截AcceptEncoding
 * 对 path 命中 Gecko 配置关键字的下载请求，去掉值为 "identity" 的 accept-encoding 头，
 * 没有 accept-encoding 头且开关打开时加上 gzip
 */
class GeckoAcceptEncodingService(handler: TTNetHandlerDelegate) : TTNetDownloadHttpService(handler) {

    override fun downloadWithConnection(
        downloadId: Int,
        url: String?,
        headers: MutableList<HttpHeader>?
    ): IDownloadHttpConnection {
        // 获取 urlKeywords
        val urlKeywords = SettingsManager.obtain(IGeckoConfig::class.java).geckoConfig?.urlKeywords

        // 检查 url 的 path 是否包含 urlKeywords
        val uri = url?.takeIf { it.isNotEmpty() }?.let { runCatching { Uri.parse(it) }.getOrNull() }
        val path = uri?.path
        // A missing keyword list, an empty or unparsable url, or a url with no path all give
        // false, and the request goes out unchanged.
        val shouldModifyHeaders = urlKeywords?.any { keyword -> path?.contains(keyword) == true } ?: false

        if (!shouldModifyHeaders) {
            // 如果 url 不包含 urlKeywords，直接进行下载
            return super.downloadWithConnection(downloadId, url, headers)
        }

        // 处理 headers
        val accEnc = headers?.takeIf { it.isNotEmpty() } ?: mutableListOf()

        // 删除值为 identity 的 accept-encoding 头信息
        var needAddAcceptEncoding = true
        accEnc.removeAll {
            // Names are matched ignoring case, but the value must be exactly "identity". So
            // "Identity" is kept and counts as an existing header.
            if (ACCEPT_ENCODING.equals(it.name, ignoreCase = true)) {
                if (it.value == IDENTITY) {
                    // 存在 accept-encoding 头信息且值为 identity 的情况下去除
                    return@removeAll true
                }
                // 已经存在了，不需要加入自定义 accept-encoding header
                needAddAcceptEncoding = false
            }
            false
        }

        // Example: [accept-encoding: identity] leaves nothing after removal, so with the option on
        // the request is sent with gzip. [Accept-Encoding: br] is kept and gzip is not added.
        if (needAddAcceptEncoding) {
            if (GeckoOnlineRequestOptV476Model.getOption().isEnabled) {
                // 插入自定义 accept-encoding header 以及对应值
                accEnc.add(HttpHeader(ACCEPT_ENCODING, "gzip"))
            }
        }

        // 进行下载
        return super.downloadWithConnection(downloadId, url, accEnc)
    }

    companion object {
        private const val ACCEPT_ENCODING = "accept-encoding"
        private const val IDENTITY = "identity"
    }
}
