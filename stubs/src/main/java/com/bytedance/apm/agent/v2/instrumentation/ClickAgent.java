// Stand-in for the maker's APM click instrumentation: clicks are not traced here.
package com.bytedance.apm.agent.v2.instrumentation;

import android.view.View;

public final class ClickAgent {
    private ClickAgent() {
    }

    public static void onClick(View view) {
    }
}
