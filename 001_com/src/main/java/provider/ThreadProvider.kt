package provider

/** Runs the preload engine's work; operations are handed on in the order that they are posted. */
interface ThreadProvider {
    fun execute(task: Runnable)
}
