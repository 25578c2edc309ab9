package com.fenrivel.novel.ssconfig.model;

/**
 * The value of a settings entry, parsed from its JSON.
 */
public class RedBadgeArgsModel {
}
