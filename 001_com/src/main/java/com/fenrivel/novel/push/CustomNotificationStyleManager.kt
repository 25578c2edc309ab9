/*
 * Builds custom collapsed and expanded RemoteViews notifications for push messages, styled by a
 * model parsed from the push extra JSON, and tracks shown notifications so that button clicks and
 * "not interest" cancels can dismiss them. getCustomNotificationStyle is the entry point. It
 * parses the style, may block for up to three seconds loading a big image, and renders covers,
 * tags and button backgrounds as bitmaps. It then writes tracking JSON into the body's msgData and
 * records the body in two maps. The later callbacks read that msgData JSON back, and
 * deleteNotification clears both maps, cancels the system notification and, for manual cancels,
 * reports a click.
 */
package com.fenrivel.novel.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import chapter.BigImageReporter
import chapter.ChapterItemInfoParser.ChapterItemInfo
import chapter.ChapterItemInfoParser
import collection.removeWhere
import com.bytedance.android.service.manager.PushServiceManager
import com.bytedance.push.PushBody
import com.bytedance.push.PushSupporter
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.ssconfig.settings.v494.MeloloPushNotificationStyleModel
import mathutil.MathUtils
import org.json.JSONObject
import ioscheduler.IoScheduler
import app.network.response.DensityUtil
import app.network.response.ImageLoader
import util.ResultWrapper
import java.util.concurrent.TimeUnit

class CustomNotificationStyleManager : IPushNewStyle {
    companion object {
        /**
         * Keys and values of the tracking JSON stored in msgData. clicked_content stays "Others"
         * unless a button click rewrites it, and getBusinessExtraData dismisses the notification
         * only when the value differs from "Others".
         */
        private const val KEY_BUSINESS_CUSTOM_EXTRA_DATA = "business_custom_extra_data"
        private const val KEY_CLICK_CONTENT = "clicked_content"
        private const val KEY_IS_CANCEL = "is_cancel"
        private const val VALUE_OTHERS = "Others"
        private const val KEY_NOT_INTEREST = "Not interest"
        private const val KEY_BIG_IMAGE_URL = "big_image_url"

        /**
         * All sizes below are in dp and are converted with DensityUtil.dp2px at draw time. A
         * positive width or height from the style model overrides the matching default.
         */
        private const val LEFT_COVER_WIDTH_DP = 40
        private const val LEFT_COVER_HEIGHT_DP = 54
        private const val COVER_BORDER_WIDTH_DP = 1
        private const val COVER_BORDER_COLOR = 0x14FFFFFF
        private const val EXPAND_COVER_WIDTH_DP = 52
        private const val EXPAND_COVER_HEIGHT_DP = 70
        private const val DEFAULT_SHRINK_COVER_WIDTH_DP = 36
        private const val DEFAULT_SHRINK_COVER_HEIGHT_DP = 50
        private const val LARGE_SHRINK_COVER_WIDTH_DP = 43
        private const val LARGE_SHRINK_COVER_HEIGHT_DP = 55
        private const val DEFAULT_EXPAND_BIG_IMAGE_WIDTH_DP = 274
        private const val TAG_HORIZONTAL_PADDING_DP = 5
        private const val TAG_BACKGROUND_HEIGHT_DP = 18
        private const val TAG_BACKGROUND_RADIUS_DP = 4
        private const val TAG_TEXT_SIZE_SP = 9f
        private const val BIG_IMAGE_LOAD_TIMEOUT_SECONDS = 3L
        private const val EXPAND_BUTTON_TEXT = "Watch Now"
        private const val DEFAULT_SHRINK_BUTTON_TEXT = "Watch"
    }

    /**
     * Maps body.id to the Android notification id and the body, for every notification built.
     * getBusinessExtraData falls back to it when the incoming body has no msgData.
     */
    private val mNotificationMap: MutableMap<Long, Pair<Int, PushBody>> = LinkedHashMap()
    /**
     * Holds only notifications that show a "not interest" button. It is keyed by body.hashCode(),
     * the same value passed to the delete intent, so that a later onNotificationDelete carrying
     * that value can find the entry.
     */
    private val mDeleteNotificationMap: MutableMap<Long, Pair<Int, PushBody>> = LinkedHashMap()

    /**
     * color is the tag background, or the start of the gradient when gradientColor is set.
     * textColor is applied to the tag TextView.
     */
    private data class TagStyle(val color: Int, val textColor: Int, val gradientColor: Int? = null)

    private fun getBigImageUrl(body: PushBody): String? {
        return getPushExtraString(body, KEY_BIG_IMAGE_URL)
    }

    private fun getTextResId(chapterInfo: ChapterItemInfo): Int {
        return when (chapterInfo) {
            ChapterItemInfo.NEW -> R.string.chapter_new_upper
            ChapterItemInfo.TOP -> R.string.chapter_top
            ChapterItemInfo.FREE -> R.string.chapter_free_upper
            ChapterItemInfo.EXCLUSIVE -> R.string.chapter_exclusive
        }
    }

    /**
     * Only NEW gets a gradient (white to the second colour). TOP and EXCLUSIVE share one solid
     * style, and FREE uses white with its own text colour.
     */
    private fun getStyle(chapterInfo: ChapterItemInfo, context: Context): TagStyle {
        val colorWhite = ContextCompat.getColor(context, R.color.color_ffffff)
        return when (chapterInfo) {
            ChapterItemInfo.NEW ->
                TagStyle(colorWhite, ContextCompat.getColor(context, R.color.color_ed335f), ContextCompat.getColor(context, R.color.color_ff9500))

            ChapterItemInfo.TOP -> {
                TagStyle(ContextCompat.getColor(context, R.color.color_e28247), ContextCompat.getColor(context, R.color.color_f9e6bf))
            }

            ChapterItemInfo.FREE -> TagStyle(colorWhite, ContextCompat.getColor(context, R.color.color_ffb41e))
            ChapterItemInfo.EXCLUSIVE -> {
                TagStyle(ContextCompat.getColor(context, R.color.color_e28247), ContextCompat.getColor(context, R.color.color_f9e6bf))
            }
        }
    }

    private fun setViewVisible(views: RemoteViews, viewId: Int, visible: Boolean) {
        views.setViewVisibility(viewId, if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Draws a rounded rectangle twice as wide as the bitmap, so only its rounded left end falls on
     * the canvas. For example, 8dp at density 2 gives a 16px wide bitmap and a 32px rect with
     * radius 16. The height defaults to 32dp.
     */
    private fun createLeftCorner(
        color: Int,
        widthDp: Int,
        heightDp: Int = 32,
    ): Bitmap {
        val context = BaseApplication.context
        val width = DensityUtil.dp2px(context, widthDp)
        val height = DensityUtil.dp2px(context, heightDp)
        val radius = width.toFloat()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawRoundRect(
                RectF(0f, 0f, radius * 2, height.toFloat()),
                radius,
                radius,
                Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color },
            )
        }
        return bitmap.run { Bitmap.createBitmap(this, 0, 0, width, height) }
    }

    private fun createRightCorner(
        color: Int,
        widthDp: Int,
    ): Bitmap {
        // Mirrors the left cap. Scaling x by -1 flips it into negative x, and translating by the
        // width moves it back into the range 0 to width.
        val leftCorner = createLeftCorner(color, widthDp)
        val matrix = Matrix()
        matrix.setScale(-1f, 1f)
        matrix.postTranslate(leftCorner.width.toFloat(), 0f)
        return Bitmap.createBitmap(
            leftCorner,
            0,
            0,
            leftCorner.width,
            leftCorner.height,
            matrix,
            true,
        )
    }

    /**
     * Returns a solid 1px wide, 36dp tall strip in the button colour, placed between the two
     * corner caps.
     */
    private fun createMiddlePart(color: Int): Bitmap {
        val context = BaseApplication.context
        val height = DensityUtil.dp2px(context, 36)
        return Bitmap.createBitmap(1, height, Bitmap.Config.ARGB_8888).apply {
            eraseColor(color)
        }
    }

    private fun createTagBackground(
        text: String,
        style: TagStyle,
        radius: Int,
    ): Bitmap {
        val context = BaseApplication.context
        val metrics = context.resources.displayMetrics
        // This paint is used only to measure the text at 9sp bold. The label itself is drawn by
        // the TextView over this background.
        val paint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        TAG_TEXT_SIZE_SP,
                        metrics,
                    )
                isFakeBoldText = true
            }
        // A negative configured radius falls back to 4dp. A radius of zero is kept and gives
        // square corners.
        val radiusPx =
            DensityUtil.dp2px(context, (radius.takeIf { it >= 0 } ?: TAG_BACKGROUND_RADIUS_DP).toFloat()).toFloat()
        // The width is the larger of the two corner diameters and the text width plus 5dp padding
        // on each side. For example, at density 2 with text measuring 30.4px: ceil gives 31, plus
        // 20 is 51, against 2×8=16, so the width is 51px.
        val width =
            maxOf(
                (2 * radiusPx).toInt(),
                kotlin.math.ceil(paint.measureText(text).toDouble()).toFloat().toInt() +
                    DensityUtil.dp2px(context, TAG_HORIZONTAL_PADDING_DP) * 2,
            )
        val height = DensityUtil.dp2px(context, TAG_BACKGROUND_HEIGHT_DP)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            val backgroundPaint =
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    val colors = style.color to style.gradientColor
                    if (colors.second == null) {
                        color = style.color
                    } else {
                        // A horizontal gradient across the full tag width, clamped at both ends.
                        shader =
                            LinearGradient(
                                0f,
                                0f,
                                width.toFloat(),
                                0f,
                                colors.first,
                                colors.second!!,
                                Shader.TileMode.CLAMP,
                            )
                    }
                }
            drawRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                radiusPx,
                radiusPx,
                backgroundPaint,
            )
        }
        return bitmap
    }

    private fun createRoundBitmap(
        bitmap: Bitmap,
        radiusDp: Int = 6,
    ): Bitmap? {
        // Returns null for a recycled bitmap or when rounding throws.
        if (bitmap.isRecycled) return null
        return runCatching {
            val radiusPx = DensityUtil.dp2px(BaseApplication.context, radiusDp)
            ResultWrapper.roundBitmap(bitmap, radiusPx.toFloat())
        }.getOrNull()
    }

    private fun createNotificationBitmap(
        bitmap: Bitmap,
        widthDp: Int,
        heightDp: Int,
        radiusDp: Int = 6,
        borderWidthDp: Int = 0,
        borderColor: Int = Color.TRANSPARENT,
    ): Bitmap? {
        // Center-crops to the target aspect ratio (keeping the original if the crop returns null),
        // scales to the exact pixel size, rounds the corners, then adds the optional border. If
        // rounding returns null, the result is null. Any exception falls back to rounding the
        // uncropped source.
        if (bitmap.isRecycled) return null
        return runCatching {
            val context = BaseApplication.context
            val widthPx = DensityUtil.dp2px(context, widthDp)
            val heightPx = DensityUtil.dp2px(context, heightDp)
            val centerCropped = ResultWrapper.cropBitmap(bitmap, widthPx, heightPx) ?: bitmap
            val scaled = Bitmap.createScaledBitmap(centerCropped, widthPx, heightPx, true)
            ResultWrapper.roundBitmap(scaled, DensityUtil.dp2px(context, radiusDp).toFloat())?.let {
                drawRoundedBorder(it, radiusDp, borderWidthDp, borderColor)
            }
        }.getOrElse {
            createRoundBitmap(bitmap, radiusDp)?.let {
                drawRoundedBorder(it, radiusDp, borderWidthDp, borderColor)
            }
        }
    }

    /**
     * 按照圆角半径绘制描边
     */
    private fun drawRoundedBorder(
        bitmap: Bitmap,
        radiusDp: Int,
        borderWidthDp: Int,
        borderColor: Int,
    ): Bitmap {
        // A width of zero or less skips the border. If the mutable copy fails, the unbordered
        // bitmap is returned.
        if (borderWidthDp <= 0) return bitmap
        val bordered = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: return bitmap
        val context = BaseApplication.context
        val borderWidthPx = DensityUtil.dp2px(context, borderWidthDp).toFloat()
        // A stroke is centered on its path, so the rect is inset by half the stroke to keep it
        // inside the bitmap. The radius shrinks by the same amount to follow the clipped corner.
        // For example, 1dp at density 3 gives 3px, a half-width of 1.5, and a 6dp radius of 18px
        // becomes 16.5.
        val strokeHalfWidth = borderWidthPx / 2f
        val radiusPx =
            (DensityUtil.dp2px(context, radiusDp).toFloat() - strokeHalfWidth).coerceAtLeast(0f)
        val paint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = borderColor
                style = Paint.Style.STROKE
                strokeWidth = borderWidthPx
            }
        Canvas(bordered).drawRoundRect(
            RectF(strokeHalfWidth, strokeHalfWidth, bordered.width - strokeHalfWidth, bordered.height - strokeHalfWidth),
            radiusPx,
            radiusPx,
            paint,
        )
        return bordered
    }

    private fun setTagConfig(
        views: RemoteViews,
        model: MeloloPushNotificationStyleModel,
        chapterInfo: ChapterItemInfo?,
    ) {
        // The tag container is hidden unless both a chapter tag was parsed and the style has a tag
        // config.
        val config = model.titleTagConfig
        val visible = chapterInfo != null && config != null
        setViewVisible(views, R.id.layout_chapter_info, visible)
        if (chapterInfo == null || config == null) return
        val context = BaseApplication.context
        val text = context.getString(getTextResId(chapterInfo))
        val style = getStyle(chapterInfo, context)
        views.setTextViewText(R.id.tv_chapter_num, text)
        views.setTextColor(R.id.tv_chapter_num, style.textColor)
        views.setImageViewBitmap(R.id.iv_chapter_background, createTagBackground(text, style, config.radius))
    }

    private fun loadBigImageBitmap(
        url: String,
        model: MeloloPushNotificationStyleModel,
    ): Bitmap? {
        // Blocks the calling thread on the IO scheduler for at most three seconds. A timeout, load
        // error or recycled result yields null, and the caller then falls back to the normal
        // layouts.
        return runCatching {
            ImageLoader
                .load(url)
                .subscribeOn(IoScheduler.get())
                .timeout(BIG_IMAGE_LOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .blockingGet()
                ?.takeIf { !it.isRecycled }
                ?.let { downloadedBitmap ->
                    val bigImageWidthDp = DEFAULT_EXPAND_BIG_IMAGE_WIDTH_DP
                    // The height follows the configured aspect ratio: with scale 2, 274dp wide
                    // gives 137dp tall. It never goes below 1dp.
                    val bigImageHeightDp =
                        MathUtils.roundToInt((bigImageWidthDp / model.scale)).coerceAtLeast(1)
                    createNotificationBitmap(
                        downloadedBitmap,
                        bigImageWidthDp,
                        bigImageHeightDp,
                        model.cornerRadius,
                    )
                }
        }.getOrNull()
    }

    private fun setCustomExtraData(
        body: PushBody,
        isPicture: Boolean,
        hasNotInterest: Boolean,
        hasConfirm: Boolean,
    ) {
        // Edits the existing msgData object in place, or starts a new one. bindConfirmClick later
        // restores exactly this object, so the tracking data set here survives the temporary
        // rewrites.
        val pushJson = (body.msgData ?: JSONObject()).apply {
            put(
                KEY_BUSINESS_CUSTOM_EXTRA_DATA,
                JSONObject().apply {
                    put("push_type", "content_push")
                    put("infrom", if (isPicture) "picture" else "text")
                    // Confirm plus "not interest" is "weakly", confirm alone is "strongly", and
                    // anything else is "none".
                    val buttonType = if (hasConfirm && hasNotInterest) "weakly" else if (hasConfirm) "strongly" else "none"
                    put("button_type", buttonType)
                    put(KEY_CLICK_CONTENT, VALUE_OTHERS)
                },
            )
            // 默认为未取消
            put(KEY_IS_CANCEL, false)
        }

        body.msgData = pushJson
    }

    private fun getPushExtraString(
        body: PushBody,
        key: String,
    ): String? {
        // A null extra parses as an empty string, which throws and yields null. optString returns
        // an empty string for a missing key, which the blank check also turns into null.
        return runCatching {
            org.json.JSONObject(body.extra ?: "")
                .optString(key)
                .takeIf { !it.isNullOrBlank() }
        }.getOrNull()
    }

    private fun setTextConfig(
        views: RemoteViews,
        textId: Int,
        containerId: Int,
        bgId: Int,
        leftCornerId: Int,
        bgMiddleId: Int,
        rightCornerId: Int,
        config: MeloloPushNotificationStyleModel.BtnConfig?,
        ignoreTextColorWhenHasConfirm: Boolean,
    ) {
        // A null config leaves the container as the layout defines it. A config with isVisible
        // false hides the whole button.
        if (config == null) return
        val isVisible = config.isVisible
        setViewVisible(views, containerId, isVisible)
        if (!isVisible) return
        val bgColor = config.bgColor
        setViewVisible(views, bgId, bgColor != null)
        // With no background colour the background view is hidden. A radius of zero or less hides
        // both caps and leaves only the middle strip, giving square ends.
        bgColor?.let {
            val radius = config.radius
            if (radius <= 0) {
                setViewVisible(views, leftCornerId, false)
                setViewVisible(views, rightCornerId, false)
            } else {
                views.setImageViewBitmap(leftCornerId, createLeftCorner(it, radius))
                views.setImageViewBitmap(rightCornerId, createRightCorner(it, radius))
            }
            views.setImageViewBitmap(bgMiddleId, createMiddlePart(it))
        }
        val textColor = config.textColor
        // The flag lets the cancel button keep its layout text colour even when the config
        // supplies one.
        if (textColor != null && !ignoreTextColorWhenHasConfirm) views.setTextColor(textId, textColor)
    }

    private fun bindConfirmClick(
        views: RemoteViews,
        context: Context,
        notificationId: Int,
        body: PushBody,
        targetId: Int,
        clickContent: String,
    ) {
        // The intent is built from a rewritten msgData that carries the given clicked_content and
        // is_cancel false. The finally block puts the original object back even if building fails,
        // so later reads see the setCustomExtraData content.
        val oldJson = body.msgData
        try {
            resetClickContent(body, clickContent, false)
            val intent =
                PushSupporter
                    .get()
                    .configuration
                    ?.mPushReceiveHandler
                    ?.getPushIntent(context, notificationId, body)
            if (intent != null) {
                // The request code adds targetId so that the expanded and collapsed buttons get
                // separate PendingIntents. With an equal code and intent, FLAG_UPDATE_CURRENT
                // would replace the earlier one's extras.
                views.setOnClickPendingIntent(
                    targetId,
                    PendingIntent.getActivity(
                        context,
                        body.hashCode() + targetId,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                    ),
                )
            }
        } finally {
            body.msgData = oldJson
        }
    }

    private fun resetClickContent(
        body: PushBody,
        content: String,
        isCancel: Boolean,
    ) {
        // This starts from originData, not the current msgData, so it keeps only the business
        // fields already present there plus the two values set here.
        val jsonMsg = JSONObject(body.originData)
        val businessExtraData =
            jsonMsg.optJSONObject(KEY_BUSINESS_CUSTOM_EXTRA_DATA) ?: JSONObject()
        businessExtraData.put(KEY_CLICK_CONTENT, content)
        jsonMsg.put(KEY_BUSINESS_CUSTOM_EXTRA_DATA, businessExtraData)
        // is_cancel goes at the top level of msgData, where isCancel reads it.
        jsonMsg.put(KEY_IS_CANCEL, isCancel)
        body.msgData = jsonMsg
    }

    private fun createCoverBitmap(
        bitmap: Bitmap,
        hasBigImage: Boolean,
        isLeftStyle: Boolean,
        isExpandSize: Boolean,
        model: MeloloPushNotificationStyleModel,
    ): Bitmap? {
        // Returns no cover when the push is not picture style.
        if (!hasBigImage) return null
        val widthHeight: Pair<Int, Int>
        // Three size sets are used. The expanded view always takes the expand size (52×70). The
        // collapsed left style uses 40×54. Otherwise the collapsed view uses the large cover
        // (43×55) or the default (36×50). For example, with supportsExpand false, isLargeCover
        // true and shrinkCoverWidth 0, the cover is 43×55dp.
        if (isExpandSize) {
            widthHeight =
                getPositiveOrDefault(model, model.expandCoverWidth, EXPAND_COVER_WIDTH_DP) to
                    getPositiveOrDefault(model, model.expandCoverHeight, EXPAND_COVER_HEIGHT_DP)
        } else if (isLeftStyle) {
            widthHeight =
                getPositiveOrDefault(model, model.shrinkCoverWidth, LEFT_COVER_WIDTH_DP) to
                    getPositiveOrDefault(model, model.shrinkCoverHeight, LEFT_COVER_HEIGHT_DP)
        } else {
            val (defWidth, defHeight) =
                if (model.isLargeCover) {
                    LARGE_SHRINK_COVER_WIDTH_DP to LARGE_SHRINK_COVER_HEIGHT_DP
                } else {
                    DEFAULT_SHRINK_COVER_WIDTH_DP to DEFAULT_SHRINK_COVER_HEIGHT_DP
                }
            widthHeight =
                getPositiveOrDefault(model, model.shrinkCoverWidth, defWidth) to
                    getPositiveOrDefault(model, model.shrinkCoverHeight, defHeight)
        }
        val (widthDp, heightDp) = widthHeight

        return createNotificationBitmap(
            bitmap,
            widthDp,
            heightDp,
            borderWidthDp = COVER_BORDER_WIDTH_DP,
            borderColor = COVER_BORDER_COLOR,
        )
    }

    private fun getPositiveOrDefault(
        model: MeloloPushNotificationStyleModel,
        value: Int,
        defaultValue: Int,
    ): Int {
        // Zero or negative configured values fall back to the default.
        return value.takeIf { it > 0 } ?: defaultValue
    }

    private fun getRemoteViewsWithParams(
        model: MeloloPushNotificationStyleModel,
        context: Context,
        layoutId: Int,
        title: String,
        bodyText: String?,
        bitmap: Bitmap?,
        isSetImage: Boolean,
        chapterInfo: ChapterItemInfo?,
        isBigView: Boolean,
        forceSetImage: Boolean,
    ): RemoteViews {
        return context.packageName.run {
            RemoteViews(this, layoutId)
        }.apply {
            setTextViewText(R.id.tv_title, title)
            // Text sizes are applied only when the model returns a positive value. Otherwise the
            // layout's sizes stay.
            model.titleTextSize(isBigView).takeIf { it > 0f }?.let { size ->
                setTextViewTextSize(R.id.tv_title, TypedValue.COMPLEX_UNIT_SP, size)
            }
            setTextViewText(R.id.tv_content, bodyText)
            model.contentTextSize(isBigView).takeIf { it > 0f }?.let { size ->
                setTextViewTextSize(R.id.tv_content, TypedValue.COMPLEX_UNIT_SP, size)
            }
            // The expanded layout caps the body at five lines.
            if (layoutId == R.layout.layout_notification_expand) {
                setInt(R.id.tv_content, "setMaxLines", 5)
            }
            val hasBitmap = bitmap != null
            // forceSetImage shows a downloaded big image even when the push is not picture style,
            // where the cover path would have produced nothing.
            val visibleBitmap = hasBitmap && (isSetImage || forceSetImage)
            setViewVisible(this, R.id.iv_media, visibleBitmap)
            if (hasBitmap && visibleBitmap) {
                setImageViewBitmap(R.id.iv_media, bitmap)
            }
            setTagConfig(this, model, chapterInfo)
        }
    }

    override fun getCustomNotificationStyle(
        notificationId: Int,
        builder: NotificationCompat.Builder,
        body: PushBody?,
        context: Context,
        title: String,
        content: String,
        bitmap: Bitmap?,
        controlGroupMethod: () -> Notification,
    ): Notification? {
        // Returns null when there is no usable bitmap or body. A disabled style returns the
        // notification built by controlGroupMethod instead.
        return if (bitmap == null || bitmap.isRecycled || body == null) {
            null
        } else {
            val pushStyle = MeloloPushNotificationStyleModel.parse(body.extra)
            if (!pushStyle.isEnabled) return controlGroupMethod()
            val isSetImage = pushStyle.isPictureStyle
            val chapterInfo = ChapterItemInfoParser.parse(body.extra)
            val shouldAddWatchBtn = pushStyle.watchBtnConfig?.isVisible == true
            var customBigImageBitmap: Bitmap? = null
            val bigImageUrl = getBigImageUrl(body)
            // The reporter records whether the big image loaded, and only when one was requested.
            if (pushStyle.showBigImage && bigImageUrl != null && bigImageUrl.isNotBlank()) {
                customBigImageBitmap = loadBigImageBitmap(bigImageUrl, pushStyle)
                BigImageReporter.report(customBigImageBitmap != null)
            }
            // Layout precedence is: a loaded big image, then picture style that supports expand,
            // then the plain custom layout.
            val layoutId =
                when {
                    customBigImageBitmap != null -> R.layout.layout_notification_big_image
                    isSetImage && pushStyle.supportsExpand -> R.layout.layout_notification_expand
                    else -> R.layout.layout_notification_custom
                }
            // A loaded big image replaces the cover in the expanded view. Passing true for
            // isExpandSize means the expanded view always uses the expand cover size.
            val leftImageBitmap =
                customBigImageBitmap ?: createCoverBitmap(
                    bitmap,
                    isSetImage,
                    pushStyle.supportsExpand,
                    true,
                    pushStyle
                )
            val bigNotificationViews =
                getRemoteViewsWithParams(
                    pushStyle,
                    context,
                    layoutId,
                    title,
                    content,
                    leftImageBitmap,
                    isSetImage,
                    chapterInfo,
                    true,
                    forceSetImage = customBigImageBitmap != null,
                )
            val hasConfirm = pushStyle.confirmBtnConfig?.isVisible == true
            val hasNotInterest = pushStyle.notInterestBtnConfig?.isVisible == true
            setViewVisible(bigNotificationViews, R.id.iv_btn_divider, hasConfirm)
            setTextConfig(
                bigNotificationViews,
                R.id.tv_watch_now,
                R.id.layout_watch_now,
                R.id.iv_watch_now_background,
                R.id.iv_watch_now_corner_left,
                R.id.iv_watch_now_corner_middle,
                R.id.iv_watch_now_corner_right,
                pushStyle.confirmBtnConfig,
                ignoreTextColorWhenHasConfirm = false,
            )
            // Errors while writing the tracking JSON are ignored, so the notification still builds
            // without it.
            runCatching {
                setCustomExtraData(body, isSetImage, hasNotInterest, hasConfirm)
            }

            // The cancel button is shown only alongside a confirm button. Its tap fires the delete
            // intent, whose JSON carries clicked_content "Not interest" and is_cancel true;
            // onNotificationDelete acts only on that flag.
            if (hasConfirm) {
                setViewVisible(bigNotificationViews, R.id.layout_cancel, hasNotInterest)
                bindConfirmClick(
                    bigNotificationViews,
                    context,
                    notificationId,
                    body,
                    R.id.layout_watch_now,
                    EXPAND_BUTTON_TEXT
                )

                if (hasNotInterest) {
                    setTextConfig(
                        bigNotificationViews,
                        R.id.tv_cancel,
                        R.id.layout_cancel,
                        R.id.iv_cancel_background,
                        R.id.iv_cancel_corner_left,
                        R.id.iv_cancel_corner_middle,
                        R.id.iv_cancel_corner_right,
                        pushStyle.notInterestBtnConfig,
                        ignoreTextColorWhenHasConfirm = true,
                    )
                    bigNotificationViews.setOnClickPendingIntent(
                        R.id.layout_cancel,
                        PushServiceManager.get().iPushNotificationService.getNotificationDeleteIntent(
                            body.hashCode().toLong(),
                            JSONObject().apply {
                                put(KEY_CLICK_CONTENT, KEY_NOT_INTEREST)
                                put(KEY_IS_CANCEL, true)
                            },
                        ),
                    )
                    // This entry lets deleteNotification find the notification id and body when
                    // the cancel arrives.
                    mDeleteNotificationMap[body.hashCode().toLong()] =
                        notificationId to body
                }
            }
            // The collapsed view picks its layout from the same flags: expand-capable picture
            // style, then large cover, then small. It never uses the big image.
            val notificationViews =
                getRemoteViewsWithParams(
                    pushStyle,
                    context,
                    when {
                        isSetImage && pushStyle.supportsExpand -> R.layout.layout_notification_expand_large_image
                        pushStyle.isLargeCover -> R.layout.layout_notification_large_image
                        else -> R.layout.layout_notification_small_image
                    },
                    title,
                    content,
                    createCoverBitmap(
                        bitmap,
                        isSetImage,
                        pushStyle.supportsExpand,
                        false,
                        pushStyle
                    ),
                    isSetImage,
                    chapterInfo,
                    false,
                    forceSetImage = false,
                )

            // The collapsed watch button exists only in the expand-capable picture layout. Its
            // click carries clicked_content "Watch".
            if (isSetImage && pushStyle.supportsExpand) {
                setViewVisible(notificationViews, R.id.layout_watch, shouldAddWatchBtn)
                if (shouldAddWatchBtn) {
                    setTextConfig(
                        notificationViews,
                        R.id.tv_watch,
                        R.id.layout_watch,
                        R.id.iv_watch_background,
                        R.id.iv_watch_left_arrow,
                        R.id.iv_watch_middle,
                        R.id.iv_watch_right_arrow,
                        pushStyle.watchBtnConfig,
                        ignoreTextColorWhenHasConfirm = false,
                    )
                    bindConfirmClick(
                        notificationViews,
                        context,
                        notificationId,
                        body,
                        R.id.layout_watch,
                        DEFAULT_SHRINK_BUTTON_TEXT
                    )
                }
            }
            // The entry is recorded after msgData has its final tracking content, so the
            // getBusinessExtraData fallback reads the same data.
            mNotificationMap[body.id] = notificationId to body
            // The expanded views serve as both the legacy content and the big content view.
            // DecoratedCustomViewStyle adds the system header around the custom views.
            return builder
                .setContent(bigNotificationViews)
                .setContentTitle(title)
                .setContentText(content)
                .setCustomContentView(notificationViews)
                .setCustomBigContentView(bigNotificationViews)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .build()
        }
    }

    override fun onMessageArrive(
        body: PushBody?,
        extra: JSONObject?,
    ) {
        body ?: return
        extra ?: return
        // Copies every tracking field except clicked_content into the caller's extra JSON,
        // overwriting keys that already exist.
        getBusinessExtraData(body, false)?.let {
            it.keys().forEach { key ->
                if (key != KEY_CLICK_CONTENT) {
                    extra.put(key, it.get(key))
                }
            }
        }
    }

    override fun getBusinessExtraData(
        body: PushBody?,
        isClick: Boolean,
    ): JSONObject? {
        body ?: return null
        return runCatching {
            // Reads the tracking object from the incoming body first, then from the stored body
            // with the same id. A missing or non-object value gives null.
            runCatching { body.msgData?.get(KEY_BUSINESS_CUSTOM_EXTRA_DATA) as? JSONObject }.getOrNull()
                ?: mNotificationMap[body.id]
                    ?.second
                    ?.msgData
                    ?.get(KEY_BUSINESS_CUSTOM_EXTRA_DATA) as? JSONObject
        }.getOrNull()?.also {
            // On a click, a clicked_content other than "Others", such as "Watch Now" from a
            // button, dismisses the notification. A body click with the default "Others" leaves it
            // shown.
            if (isClick) {
                runCatching {
                    if (it[KEY_CLICK_CONTENT] != VALUE_OTHERS) {
                        deleteNotification(body.id, false)
                    }
                }
            }
        }
    }

    override fun onNotificationDelete(
        id: Long,
        extra: JSONObject?
    ) {
        extra ?: return
        // Only an extra whose is_cancel is exactly Boolean true counts, as from the "not interest"
        // delete intent. Other deletes are ignored.
        val isCancel = runCatching { extra[KEY_IS_CANCEL] == true }.getOrDefault(false)
        if (!isCancel) return
        deleteNotification(id, true)
    }

    private fun deleteNotification(
        id: Long,
        isFromManual: Boolean,
    ) {
        // A manual cancel looks up the hash-keyed map and then drops the body's id entry. A click
        // looks up the id-keyed map and then drops any hash-keyed entry holding the same body. If
        // nothing is found, nothing is cancelled.
        val (intValue, body) =
            if (isFromManual) {
                mDeleteNotificationMap.remove(id)
            } else {
                mNotificationMap.remove(id)
            } ?: return
        if (isFromManual) {
            mNotificationMap.remove(body.id)
        } else {
            mDeleteNotificationMap.removeWhere { it.value.second == body }
        }
        // Cancels by the "app_notify" tag and the body id truncated to Int.
        BaseApplication.context.getSystemService(Context.NOTIFICATION_SERVICE)
            .takeIf { it is NotificationManager }
            ?.let { it as? NotificationManager }
            ?.cancel("app_notify", body.id.toInt())
        if (!isFromManual) {
            return
        }
        // Only manual cancels report a click. msgData is rewritten as "Not interest" with
        // is_cancel true first, and the stored notification id is passed along. Failures are
        // ignored.
        runCatching {
            val pushMsgHandler = PushSupporter.pushHandler()
            resetClickContent(body, KEY_NOT_INTEREST, true)
            pushMsgHandler.onClickMsg(
                BaseApplication.context,
                body.originData,
                intValue,
            )
        }
    }

    override fun isCancel(pushData: PushBody): Boolean {
        // True only when msgData's is_cancel is Boolean true. A missing value or an error gives
        // false.
        return runCatching {
            pushData.msgData?.get(KEY_IS_CANCEL) == true
        }.getOrDefault(false)
    }
}
