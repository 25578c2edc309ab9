package com.fenrivel.novel.feature.coldboot

/**
 * The growth module's settings.
 */
interface UgSettings
