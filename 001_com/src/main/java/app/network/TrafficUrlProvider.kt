package app.network

import com.fenrivel.novel.flowmonitor.data.TrafficUrlItem

/**
 * 流量监控URL提供者接口
 */
interface TrafficUrlProvider {

    /**
     * 获取需要监控流量的URL列表
     */
    fun getTrafficUrls(): List<TrafficUrlItem>
}
