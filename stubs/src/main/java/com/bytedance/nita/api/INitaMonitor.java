// Stand-in for the maker's Nita (AndInflater) monitor of inflate errors and times.
package com.bytedance.nita.api;

import android.content.Context;

public interface INitaMonitor {
    void inflateError(INitaView view, int layoutId, Throwable e, Context context);

    void logInflateTime(long duration, INitaView view, int layoutId, Context context);

    void logAcquireViewTime(long duration, INitaView view, int layoutId, boolean fromPreload, boolean fromCache, Context context);
}
