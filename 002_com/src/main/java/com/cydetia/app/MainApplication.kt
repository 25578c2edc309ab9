/*
 * Sets up the React Native host for the app. It adds the startup, CENC and media resolver packages
 * to the autolinked package list. It sets the release level, loads React Native, and forwards
 * creation and configuration changes to Expo's lifecycle dispatcher.
 */
package com.cydetia.app

import android.app.Application
import android.content.res.Configuration

import com.cydetia.app.cenc.CencPackage
import com.cydetia.app.resolvers.MediaResolverPackage
import com.cydetia.app.startup.CydetiaStartupPackage
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory

class MainApplication : Application(), ReactApplication {

  /**
   * Built lazily on first access, so the package list is assembled only once.
   */
  override val reactHost: ReactHost by lazy {
    ExpoReactHostFactory.getDefaultReactHost(
      context = applicationContext,
      packageList =
        PackageList(this).packages.apply {
          add(CydetiaStartupPackage())
          add(CencPackage())
          add(MediaResolverPackage())
        },
    )
  }

  override fun onCreate() {
    super.onCreate()
    // "stable".uppercase() gives "STABLE", which resolves to ReleaseLevel.STABLE; the catch
    // returns the same value if that name is missing.
    DefaultNewArchitectureEntryPoint.releaseLevel =
        try {
          ReleaseLevel.valueOf("stable".uppercase())
        } catch (e: IllegalArgumentException) {
          ReleaseLevel.STABLE
        }
    // Runs after the release level is assigned, so the load sees it.
    ReactNativeApplicationEntryPoint.loadReactNative(this)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
