package profile

/**
 * Why a profile write to the server was made; reported with it.
 */
enum class ProfileUpdateSource {
    Unknown,
    FirstLaunch,
    NetWorkRefresh,
    ThirdGenderInfo,
    AgeGateSelect,
    ModifyUserInfo,
    ErrorUserProfile,
    CategorySelect,
    GenderSelect,
    GenderSelectDialog,
    UpdateAfterLogin,
}
