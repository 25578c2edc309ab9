package app.cover

import com.fenrivel.novel.ssconfig.model.BookCoverModel

/** The cover sizes that the server is asked for, one per level. */
class CoverLevels(val large: BookCoverModel, val medium: BookCoverModel, val small: BookCoverModel)

/** Gives the cover sizes that suit the screen. */
interface PopSubManager {
    fun getCoverLevels(): CoverLevels
}

/** Covers for screens of 320 dpi or less. */
class SmallCoverProvider : PopSubManager {
    override fun getCoverLevels() = CoverLevels(
        BookCoverModel("large", 360, 480),
        BookCoverModel("medium", 240, 320),
        BookCoverModel("small", 120, 160),
    )
}

/** Covers for denser screens. */
class DefaultCoverProvider : PopSubManager {
    override fun getCoverLevels() = CoverLevels(
        BookCoverModel("large", 540, 720),
        BookCoverModel("medium", 360, 480),
        BookCoverModel("small", 180, 240),
    )
}
