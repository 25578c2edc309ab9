/*
 * Turns a push's extra JSON into the style that its notification is drawn with. parse() takes the
 * notification_style object out of the extra and hands it to Gson, which fills this class and its
 * nested TagConfig and BtnConfig; fields absent from the JSON keep their declared defaults. Text
 * sizes are picked per view size, and button colours are parsed from their strings only when read.
 */
package com.fenrivel.novel.ssconfig.settings.v494

import android.graphics.Color
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * The custom notification style that a push carries in its extra under `notification_style`; a push
 * without one gets the disabled default, i.e. the normal notification.
 */
class MeloloPushNotificationStyleModel(
    @SerializedName("enable")
    val isEnabled: Boolean = false,
    @SerializedName("picture_style")
    val isPictureStyle: Boolean = false,
    @SerializedName("support_expand")
    val supportsExpand: Boolean = false,
    @SerializedName("large_cover")
    val isLargeCover: Boolean = false,
    @SerializedName("show_big_image")
    val showBigImage: Boolean = false,
    /** Width over height of the big image. */
    @SerializedName("big_image_scale")
    val scale: Float = 2f,
    @SerializedName("corner_radius")
    val cornerRadius: Int = 6,
    @SerializedName("expand_cover_width")
    val expandCoverWidth: Int = 0,
    @SerializedName("expand_cover_height")
    val expandCoverHeight: Int = 0,
    @SerializedName("shrink_cover_width")
    val shrinkCoverWidth: Int = 0,
    @SerializedName("shrink_cover_height")
    val shrinkCoverHeight: Int = 0,
    @SerializedName("title_size")
    private val titleSize: Float = 0f,
    @SerializedName("expand_title_size")
    private val expandTitleSize: Float = 0f,
    @SerializedName("content_size")
    private val contentSize: Float = 0f,
    @SerializedName("expand_content_size")
    private val expandContentSize: Float = 0f,
    @SerializedName("title_tag")
    val titleTagConfig: TagConfig? = null,
    @SerializedName("watch_btn")
    val watchBtnConfig: BtnConfig? = null,
    @SerializedName("confirm_btn")
    val confirmBtnConfig: BtnConfig? = null,
    @SerializedName("not_interest_btn")
    val notInterestBtnConfig: BtnConfig? = null,
) {
    /** Text sizes in sp; 0 keeps the layout's size. */
    fun titleTextSize(isBigView: Boolean): Float = if (isBigView) expandTitleSize else titleSize

    // Same choice as titleTextSize: with expand_content_size 14 and content_size 12, the expanded
    // view gets 14 and the collapsed one 12.
    fun contentTextSize(isBigView: Boolean): Float = if (isBigView) expandContentSize else contentSize

    // Style of the title tag; its radius is -1 when the JSON omits it.
    class TagConfig(
        @SerializedName("radius")
        val radius: Int = -1,
    )

    // One button's look; its colours arrive as strings and become colour ints through the getters
    // below.
    class BtnConfig(
        @SerializedName("show")
        val isVisible: Boolean = false,
        @SerializedName("bg_color")
        private val bgColorText: String? = null,
        @SerializedName("text_color")
        private val textColorText: String? = null,
        @SerializedName("radius")
        val radius: Int = 0,
    ) {
        /**
         * Parsed on every read, not cached; null when the text is absent or not a colour that
         * Color.parseColor accepts.
         */
        val bgColor: Int? get() = parseColor(bgColorText)
        val textColor: Int? get() = parseColor(textColorText)

        /**
         * runCatching turns the exception for an unknown colour into null, e.g. "#FF0000" gives
         * opaque red while "red-ish" gives null.
         */
        private fun parseColor(text: String?): Int? = text?.let { runCatching { Color.parseColor(it) }.getOrNull() }
    }

    companion object {
        @JvmStatic
        fun parse(extra: String?): MeloloPushNotificationStyleModel = runCatching {
            // A null extra becomes an empty string, which JSONObject rejects; that, a missing
            // notification_style key or bad JSON all throw inside runCatching and end in the
            // disabled default.
            Gson().fromJson(JSONObject(extra ?: "").getJSONObject("notification_style").toString(),
                MeloloPushNotificationStyleModel::class.java)
        }.getOrNull() ?: MeloloPushNotificationStyleModel()
    }
}
