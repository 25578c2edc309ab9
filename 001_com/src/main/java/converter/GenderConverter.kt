package converter

import com.fenrivel.novel.rpc.model.NovelGender

/** The gender preference that the two choice buttons make. */
object GenderConverter {
    fun toNovelGender(isMaleSelect: Boolean, isFemaleSelect: Boolean): NovelGender = when {
        isMaleSelect && isFemaleSelect -> NovelGender.TWO_GENDER
        isMaleSelect -> NovelGender.MALE
        isFemaleSelect -> NovelGender.FEMALE
        else -> NovelGender.UNKNOWN
    }
}
