// Stand-in for React Native's ReactActivityDelegate: shows the main component's root view.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    /** Sets the root view that JS renders the main component into; no JS runs here. */
    public void onCreate(Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(activity);
        root.setContentDescription(mainComponentName);
        activity.setContentView(root);
    }

    public void onDestroy() {}

    /** True when JS takes the back press; without a JS runtime it never does. */
    public boolean onBackPressed() {
        return false;
    }
}
