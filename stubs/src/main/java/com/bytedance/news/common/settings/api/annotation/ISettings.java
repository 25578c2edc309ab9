// Stand-in for the maker's Settings SDK marker of a settings interface.
package com.bytedance.news.common.settings.api.annotation;

public interface ISettings {
}
