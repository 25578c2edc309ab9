package com.fenrivel.novel.ssconfig.model;

/**
 * The value of the module-enable settings entry, parsed from its JSON.
 */
public class EnableConfigModel {
}
