package com.belnevio.reader.lib.datalevel.model

import java.io.Serializable

/**
 * One entry of a book's catalog (table of contents): a chapter by its id and name. A publication's entries form a
 * tree (parent and children; the level counts from 1 at a root). The app keeps its own data about the entry in the
 * serializable extra.
 */
class Catalog(val chapterId: String, val catalogName: String) : Serializable {
    private var volumeName: String? = null
    private var version: String? = null
    private var contentMd5: String? = null
    private var serializableExtra: Serializable? = null
    private var parent: Catalog? = null
    private val children = ArrayList<Catalog>()

    fun getVolumeName(): String? = volumeName

    fun setVolumeName(volumeName: String?) {
        this.volumeName = volumeName
    }

    fun getVersion(): String? = version

    fun setVersion(version: String?) {
        this.version = version
    }

    fun setContentMd5(contentMd5: String?) {
        this.contentMd5 = contentMd5
    }

    fun getSerializableExtra(): Serializable? = serializableExtra

    fun setSerializableExtra(extra: Serializable?) {
        serializableExtra = extra
    }

    fun setParent(parent: Catalog?) {
        this.parent = parent
    }

    fun getChildren(): MutableList<Catalog> = children

    fun getLevel(): Int = (parent?.getLevel() ?: 0) + 1
}
