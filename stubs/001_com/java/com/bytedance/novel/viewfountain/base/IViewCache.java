// Stand-in for the maker's ViewFountain library: the preloaded views, by view tag.
package com.bytedance.novel.viewfountain.base;

import android.view.View;

public interface IViewCache {
    void put(String viewTag, View view);

    /** Takes one preloaded view out of the cache, or null. */
    View poll(String viewTag);

    boolean has(String viewTag);

    void clear();
}
