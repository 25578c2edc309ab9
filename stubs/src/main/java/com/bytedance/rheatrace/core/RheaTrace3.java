// Stand-in for the maker's method tracer: no tracing runs here.
package com.bytedance.rheatrace.core;

import android.content.Context;

public final class RheaTrace3 {
    private RheaTrace3() {
    }

    public static void init(Context context) {
    }
}
