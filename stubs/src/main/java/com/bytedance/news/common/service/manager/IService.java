// Stand-in for the maker's service-manager marker interface: a service that ServiceManager can hand out.
package com.bytedance.news.common.service.manager;

public interface IService {
}
