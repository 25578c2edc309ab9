/*
 * Single-method callback that receives a window's changed WindowManager.LayoutParams.
 */
package com.ss.android.common.callback;

import android.view.WindowManager;

/**
 * WindowAttributes发生改变
 */
interface OnWindowAttributesChangedCallback {
    void onWindowAttributesChanged(WindowManager.LayoutParams attrs);
}
