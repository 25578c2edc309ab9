package webresource

import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.fenrivel.baselib.base.BaseApplication
import java.io.File
import java.io.FileInputStream

/**
 * Serves a WebView request from the offline web resources on the device (files/web_resource/<host>/<path>);
 * null when there is no such file, so the WebView loads the URL itself.
 */
object WebResourceHelper {
    @JvmStatic
    fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        val uri = url?.let { Uri.parse(it) } ?: return null
        val host = uri.host ?: return null
        val root = File(BaseApplication.context.filesDir, "web_resource")
        val file = File(File(root, host), uri.path?.trimStart('/') ?: return null)
        if (!file.isFile || !file.canonicalPath.startsWith(root.canonicalPath)) return null
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
        return WebResourceResponse(mime, "utf-8", FileInputStream(file))
    }
}
