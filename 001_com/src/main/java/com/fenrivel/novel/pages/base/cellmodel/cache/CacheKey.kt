package com.fenrivel.novel.pages.base.cellmodel.cache

/** The key of a cached cell: the scene (module) it belongs to and its id. */
open class CacheKey(val scene: String, val cellId: String) {
    override fun equals(other: Any?): Boolean =
        other != null && other.javaClass == javaClass && (other as CacheKey).scene == scene && other.cellId == cellId

    override fun hashCode(): Int = scene.hashCode() * 31 + cellId.hashCode()
}

/** The key of a cell cached under the tag in focus; the same cell under another tag is the same as it. */
class TaggedCacheKey(scene: String, cellId: String, val tagId: String) : CacheKey(scene, cellId) {
    fun isSameAs(other: TaggedCacheKey): Boolean = other.scene == scene && other.cellId == cellId

    override fun equals(other: Any?): Boolean = super.equals(other) && (other as TaggedCacheKey).tagId == tagId

    override fun hashCode(): Int = super.hashCode() * 31 + tagId.hashCode()
}
