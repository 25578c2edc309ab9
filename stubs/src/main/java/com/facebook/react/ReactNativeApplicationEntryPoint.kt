// Stand-in for React Native's ReactNativeApplicationEntryPoint: there is no native library to load.
package com.facebook.react

import android.content.Context

object ReactNativeApplicationEntryPoint {
    fun loadReactNative(@Suppress("UNUSED_PARAMETER") context: Context) {}
}
