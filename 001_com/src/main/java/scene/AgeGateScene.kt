package scene

/** Why the age gate shows: the first launch, a later launch held back, or content that is limited or forbidden. */
enum class AgeGateScene {
    FirstLaunch,
    NonFirstLaunchBlock,
    ContentLimited,
    ContentForbidden
}
