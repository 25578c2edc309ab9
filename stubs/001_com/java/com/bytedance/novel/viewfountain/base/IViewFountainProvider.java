// Stand-in for the maker's ViewFountain library: what a fountain view gets from the library (cache, scheduler, config, log store).
package com.bytedance.novel.viewfountain.base;

import android.content.SharedPreferences;

import com.bytedance.novel.viewfountain.ViewFountainConfig;
import com.bytedance.novel.viewfountain.schadule.SchaduleManager;

public interface IViewFountainProvider {
    IViewCache getCache();

    SchaduleManager getSchaduler();

    ViewFountainConfig getConfig();

    SharedPreferences getSp();
}
