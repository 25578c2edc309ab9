/*
 * Turns launch and install-referrer data from shared links into in-app route URIs. Before routing,
 * it reports the book-detail deeplink launch. The share_scene query parameter picks a per-scene
 * parser, and each parser reads its own query keys and returns a route from UrlBuilder, or null.
 * For install referrers, a flat key/value map is first rebuilt into a query-only Uri and then sent
 * through the same start-time path with fromStore set to true. Exceptions during parsing are
 * swallowed, so callers get null instead of a crash.
 */
package com.fenrivel.novel.push

import android.net.Uri
import com.fenrivel.baselib.locale.AppLocaleManagerImpl
import com.fenrivel.novel.advert.ads.api.IAvatarBorderService
import com.fenrivel.novel.base.share.ShareManager
import com.fenrivel.novel.share.api.IShareManager
import com.fenrivel.novel.ssconfig.settings.TalvetixPostCellModel
import appservice.UrlBuilder
import common2.EventParams
import servicelookup.ServiceFinder
import app.obsavik.EventReporter
import app.network.response.BitnessChecker
import app.network.response.Logger2
import app.network.response.LongParser

class AppStartReport : IAppStartReport {
    companion object {
        private const val TAG = "AppStartReport"
        private const val SHARE_SCENE_BOOK_DETAIL = "bookdetail"
        /**
         * Even though this scene value is named after the mall, it maps to the mall route and does
         * not read any parameter from the link.
         */
        private const val SHARE_SCENE_BOOK_MALL = "talvetix"
        private const val SHARE_SCENE_POST_LIST = "postlist"
        private const val SHARE_SCENE_POST_DETAIL = "postdetail"
        private const val SHARE_SCENE_SERIES = "series"
        private const val SHARE_SCENE_AVATAR = "avatar";

    }

    /**
     * Returns true only when the host matches exactly and the path contains "/x/". A null uri
     * makes both values null, so the result is false.
     */
    override fun isAppLink(uri: Uri?): Boolean {
        val host = uri?.host
        val path = uri?.path
        return host == "www.novel-app.example" && path?.contains("/x/") == true
    }

    override fun parseShareUriWhenStart(uri: Uri?, fromStore: Boolean): Uri? {
        if (uri == null) {
            return null
        }
        // runCatching is inline, so each return inside it leaves the method directly. An
        // exception, including one from the ShareManager cast in parseBookDetailScene, falls
        // through to the null return below.
        runCatching {
            Logger2.log(TAG, "parseShareUriWhenStart $uri")
            val shareFrom = uri.getQueryParameter("share_from")
            // Links without share_from are not treated as shares. If share_scene is missing or
            // unknown, the link falls back to the book-detail parser, with share_from passed on as
            // the platform.
            if (shareFrom != null) {
                val shareScene = uri.getQueryParameter("share_scene")
                if (shareScene != null) {
                    return when (shareScene) {
                        SHARE_SCENE_BOOK_DETAIL -> parseBookDetailScene(uri, shareFrom, fromStore)
                        SHARE_SCENE_BOOK_MALL -> parseTalveTixScene()
                        SHARE_SCENE_POST_LIST -> parsePostListScene(uri)
                        SHARE_SCENE_POST_DETAIL -> parsePostDetailScene(uri)
                        SHARE_SCENE_SERIES -> parseSeriesScene(uri)
                        SHARE_SCENE_AVATAR -> parseShareAvatar()
                        else -> parseBookDetailScene(uri, shareFrom, fromStore)
                    }
                } else {
                    return parseBookDetailScene(uri, shareFrom, fromStore)
                }
            }
        }
        Logger2.log(TAG, "parseShareUriWhenStart 2")
        return null
    }

    override fun parseShareUriWhenInstall(map: Map<String, Any?>?): Uri? {
        runCatching {
            Logger2.log(TAG, "parseShareUriWhenInstall 1")
            if (!BitnessChecker.isSupported()) {
                return null
            }

            val uriBuilder = Uri.EMPTY.buildUpon()

            // Null values are dropped and all others are stringified. For example, {share_from:
            // "x", share_scene: "series", series_id: 5} becomes
            // "?share_from=x&share_scene=series&series_id=5", which routes to parseSeriesScene.
            map?.forEach { (key, value) ->
                if (value != null) {
                    uriBuilder.appendQueryParameter(key, value.toString())
                }
            }
            Logger2.log(TAG, "parseShareUriWhenInstall 2")
            // The rebuilt Uri has no path, so a book-detail launch from an install reports a null
            // deeplink_url.
            return parseShareUriWhenStart(uriBuilder.build(), true)
        }.onFailure {
            Logger2.log(TAG, "parseShareUriWhenInstall 3")
        }
        return null
    }

    private fun reportBookDetailScene(
        bookId: String?,
        platform: String,
        deeplinkUrl: String?,
        fromStore: Boolean = false
    ) {
        val params = EventParams().apply {
            put("source", "sharing_page")
            put("platform", platform)
            // The same share_from value fills both "platform" and "from".
            put("from", platform)
            put("book_id", bookId)
            put("deeplink_url", deeplinkUrl)
            put("launch_type", if (fromStore) "store" else "direct_launch")
        }
        EventReporter.report("deeplink_launch", params)
    }

    /**
     * 分享拉起app
     * 拉起书籍详情
     */
    private fun parseBookDetailScene(uri: Uri, platform: String, fromStore: Boolean): Uri? {
        // 分享拉起app
        // 拉起书籍详情
        val encodeBookId = uri.getQueryParameter("fizzo_share_bid")
        val oldBookId = uri.getQueryParameter("fizzo_share_book_id")

        // An encoded id takes priority. The old plain parameter is used only when fizzo_share_bid
        // is missing or empty. The encoded id is XOR-masked with the same constant used for post
        // ids, and applying the mask twice gives back the original value.
        val bookId = if (!encodeBookId.isNullOrEmpty()) {
            (LongParser.parse(encodeBookId, 0L) xor 0xf0fff0ff0fff0ffL).toString()
        } else {
            oldBookId
        }

        if (bookId.isNullOrEmpty()) {
            return null
        }

        // The full link is reported only when it has a non-empty path. Query-only URIs, such as
        // the one built for install referrers, report null.
        val deeplinkUrl = if (uri.path?.isNotEmpty() == true) {
            uri.toString()
        } else {
            null
        }
        // Reporting and marking the share book happen before the route is built, so both occur
        // even if route building then fails.
        reportBookDetailScene(bookId, platform, deeplinkUrl, fromStore)

        val shareManager = IShareManager.getInstance() as ShareManager
        shareManager.setHasShowShareBook()
        return Uri.parse(UrlBuilder.buildBookUrl(bookId, platform = platform))
    }

    private fun parsePostListScene(uri: Uri): Uri? {
        val isShowPostCard = TalvetixPostCellModel.getInstance().isShowCard()
        Logger2.log(TAG, "parsePostListScene $uri & showCard $isShowPostCard")
        // The post list route requires the post card to be enabled and the UI language code to be
        // "id". Otherwise the method returns null even when the link has a cell id.
        if (isShowPostCard
            && AppLocaleManagerImpl.getInstance().getUiLanguageCode() == "id"
        ) {
            // Unlike the post detail id, the cell id is passed through without the XOR mask.
            val cellId = uri.getQueryParameter("fizzo_share_cell_id")
            if (!cellId.isNullOrEmpty()) {
                return Uri.parse(UrlBuilder.buildPostUrl(cellId))
            }
        }

        return null
    }

    private fun parsePostDetailScene(uri: Uri): Uri? {
        val isShowPostCard = TalvetixPostCellModel.getInstance().isShowCard()
        Logger2.log(TAG, "parsePostDetailScene $uri & showCard $isShowPostCard")
        // Decoded the same way as the book id, and before the gate, so the parse runs even when
        // the gate fails. A link without a post id gives an empty id.
        val postId = uri.getQueryParameter("fizzo_share_pid").takeUnless { it.isNullOrEmpty() }?.let {
            (LongParser.parse(it, 0L) xor 0xf0fff0ff0fff0ffL).toString()
        }.orEmpty()
        if (isShowPostCard
            && AppLocaleManagerImpl.getInstance().getUiLanguageCode() == "id"
        ) {
            val pid = postId
            if (pid.isNotEmpty()) {
                Logger2.log(TAG, "parsePostDetailScene pid: $pid")
                return Uri.parse(UrlBuilder.buildPostDetailUrl(pid))
            }
        }
        return null
    }

    private fun parseSeriesScene(uri: Uri): Uri? {
        val seriesId = uri.getQueryParameter("series_id")
        // video_id is only logged and does not go into the built route.
        val videoId = uri.getQueryParameter("video_id")
        Logger2.log(TAG, "parseSeriesScene seriesId: $seriesId, videoId: $videoId")

        if (seriesId.isNullOrEmpty()) {
            return null
        }
        // series_id becomes the album id. The remaining keys are optional and passed as-is, and a
        // missing one arrives as null.
        val albumId = seriesId
        val anchorId = uri.getQueryParameter("did")
        val fromTabId = uri.getQueryParameter("play_type")
        val fromTabName = uri.getQueryParameter("tab_name")
        val fromPageSource = uri.getQueryParameter("module_name")
        // The argument order places the module_name value before the tab_name value.
        return Uri.parse(UrlBuilder.buildSeriesUrl(albumId, anchorId, fromTabId, fromPageSource, fromTabName))
    }

    private fun parseTalveTixScene(): Uri? {
        return Uri.parse(UrlBuilder.buildMallUrl())
    }

    private fun parseShareAvatar(): Uri? {
        // If the avatar service is absent, marking is skipped, but the mine-tab route is still
        // returned.
        ServiceFinder.find(IAvatarBorderService::class)?.markUserFromShare()
        return Uri.parse(UrlBuilder.buildMallUrl("mine", isShareAvatarBorderAvailable = true))
    }
}
