package startup

/** When a warmup may run: with the launch, or in the background once the launch is done. */
enum class WarmupPhase { LAUNCH, BACKGROUND_WARMUP }
