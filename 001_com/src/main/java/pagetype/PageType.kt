package pagetype

/** The VIP page type that the hybrid page last handed over ("v0": the native page); empty until then. */
class PageType private constructor() {
    @Volatile
    var fullPageType: String = ""

    companion object {
        private val instance = PageType()

        fun getInstance(): PageType = instance
    }
}
