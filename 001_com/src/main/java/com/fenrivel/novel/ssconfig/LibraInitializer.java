package com.fenrivel.novel.ssconfig;

/**
 * Made by the build from the experiment declarations; prepare registers them before the settings models.
 */
public interface LibraInitializer {
    void prepare();
}
