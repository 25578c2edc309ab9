package chapter

import org.json.JSONObject

/** The chapter tag that a push's extra names under `chapter_tag` (new, top, free, exclusive). */
object ChapterItemInfoParser {
    /** A push's chapter tag; the age gate's `chapter.ChapterItemInfo` is another thing of the same name. */
    enum class ChapterItemInfo { NEW, TOP, FREE, EXCLUSIVE }

    @JvmStatic
    fun parse(extra: String?): ChapterItemInfo? = runCatching {
        val tag = JSONObject(extra ?: "").optString("chapter_tag")
        ChapterItemInfo.values().firstOrNull { it.name.equals(tag, ignoreCase = true) }
    }.getOrNull()
}
