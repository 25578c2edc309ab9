// Stand-in for the maker's TTNet: what TTNet asks of the app.
package com.bytedance.ttnet;

import android.content.Context;

public interface ITTNetDepend {
    Context getContext();
}
