package stage

/** The stages of a page's start. */
enum class PageStage {
    STAGE_INIT
}
