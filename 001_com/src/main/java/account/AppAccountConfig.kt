package account

import com.ss.android.TTAccountConfig

/** The app's configuration of the account SDK. */
class AppAccountConfig : TTAccountConfig
