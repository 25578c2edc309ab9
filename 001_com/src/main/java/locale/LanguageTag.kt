/*
 * Parses a hyphen-separated language tag into language, script and region when the object is
 * constructed, and leaves a field empty when its part fails validation. The parts are read in
 * order. The first part must be a language of 2 to 8 letters, or nothing else is read. The next
 * part is tried as a 4-letter script, and if that fails it is tried as the region instead.
 */
package locale

class LanguageTag(private val languageStr: String) {

    private var parts: Iterator<String>? = null

    var language: String = ""
        private set

    var script: String = ""
        private set

    var region: String = ""
        private set

    init {
        parse()
    }

    override fun toString(): String {
        return "$language script=$script region=$region}"
    }

    fun parse() {
        if (languageStr.isEmpty()) return
        // A tag without a hyphen is taken as a bare language, such as "en". If it fails
        // validation, all fields stay empty.
        if (!languageStr.contains("-")) {
            setLanguage(languageStr)
            return
        }
        parts = languageStr.split("-").iterator()
        parts?.let {
            if (it.hasNext() && setLanguage(it.next())) {
                val s = if (it.hasNext()) it.next() else null
                // For "zh-Hant-TW" the second part is a script, so the third part becomes the
                // region. For "en-US" the second part fails as a script and is taken as the
                // region. Parts after the region are never read.
                if (setScript(s)) {
                    val r = if (it.hasNext()) it.next() else null
                    setRegion(r)
                } else {
                    setRegion(s)
                }
            }
        }
    }

    fun setLanguage(value: String?): Boolean {
        if (!value.isNullOrEmpty()
            && value.length in 2..8
            && isLetters(value)
        ) {
            language = value
            return true
        }
        return false
    }

    fun setScript(value: String?): Boolean {
        if (!value.isNullOrEmpty()
            && value.length == 4
            && isLetters(value)
        ) {
            script = value
            return true
        }
        return false
    }

    /**
     * A region is either two ASCII letters or three ASCII digits, such as "US" or "419".
     */
    fun setRegion(value: String?): Boolean {
        if (!value.isNullOrEmpty()
            && ((value.length == 2 && isLetters(value)) ||
            (value.length == 3 && isDigits(value)))
        ) {
            region = value
            return true
        }
        return false
    }

    fun isLetters(s: String): Boolean {
        for (c in s) {
            if (!isLetter(c)) {
                return false
            }
        }
        return true
    }

    fun isDigits(s: String): Boolean {
        for (c in s) {
            if (!isDigit(c)) {
                return false
            }
        }
        return true
    }

    /**
     * Only ASCII letters count, so accented or non-Latin letters fail every check.
     */
    fun isLetter(c: Char): Boolean {
        return c in 'a'..'z' || c in 'A'..'Z'
    }

    fun isDigit(c: Char): Boolean {
        return c in '0'..'9'
    }
}
