// Stand-in for React Native's generated PackageList: no autolinked library is part of this build.
package com.facebook.react

import android.app.Application

class PackageList(@Suppress("UNUSED_PARAMETER") application: Application) {
    val packages: MutableList<ReactPackage> = ArrayList()
}
