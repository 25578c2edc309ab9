package stage

/** The stage that the page being started is in. */
object PageStageManager {
    @Volatile
    var stage: PageStage? = null
        private set

    fun setStage(stage: PageStage) {
        this.stage = stage
    }
}
