/*
 * Declares a settings interface, stored under fluency_optimization_config, whose one getter
 * returns the fluency optimization model.
 */
package com.fenrivel.novel.ssconfig.settings.v538;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;

@Settings(storageKey = "fluency_optimization_config")
public interface IFluencyOptimizationConfig extends ISettings {
    FluencyOptimizationConfigModel getConfig();
}
