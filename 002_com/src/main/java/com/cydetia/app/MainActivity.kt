/*
 * Hosts the React Native "main" component inside an Expo delegate wrapper and hooks
 * CydetiaStartupCover into content changes, back presses, creation and destruction. On API 30 and
 * below, default back handling moves the task to the background when it can, instead of finishing.
 */
package com.cydetia.app

import android.os.Build
import android.os.Bundle

import com.cydetia.app.startup.CydetiaStartupCover
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

import expo.modules.ReactActivityDelegateWrapper

class MainActivity : ReactActivity() {

  override fun onContentChanged() {
    super.onContentChanged()
    CydetiaStartupCover.onContentChanged(this)
  }

  override fun onDestroy() {
    CydetiaStartupCover.destroy(this)
    super.onDestroy()
  }

  override fun onBackPressed() {
    // When the cover reports that it handled the back press, super.onBackPressed is skipped and
    // default back handling runs directly.
    if (CydetiaStartupCover.dismissForBack(this)) {
      invokeDefaultOnBackPressed()
    } else {
      super.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set the theme to AppTheme before onCreate.
    setTheme(R.style.AppTheme)
    // Passes null so that no saved instance state is restored into the new activity.
    super.onCreate(null)
    try {
      CydetiaStartupCover.install(this)
    } finally {
      // Sits in finally so translucency is turned off even if installing the cover throws.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        setTranslucent(false)
      }
    }
  }

  override fun getMainComponentName(): String = "main"

  override fun createReactActivityDelegate(): ReactActivityDelegate {
    return ReactActivityDelegateWrapper(
          this,
          true,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled
          ){})
  }

  override fun invokeDefaultOnBackPressed() {
    // On API 30 and below, move the task to the back instead of finishing when possible.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      // moveTaskToBack(false) moves the task only when this activity is its root; if it returns
      // false, the activity finishes normally instead.
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      // Returns so the default handling never runs twice.
      return
    }
    super.invokeDefaultOnBackPressed()
  }
}
