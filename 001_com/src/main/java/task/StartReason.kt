package task

/** Why a plugin task was started or stopped. */
enum class StartReason { BACKGROUND_POLICY }
