package adconfig

import adbase.AdIdResult
import adposition.AdPosition
import com.fenrivel.novel.advert.aduniqueidapi.AdFreqConfig
import com.fenrivel.novel.rpc.model.GetAdListV2Response

/**
 * The ids and frequencies of every position in the last ad-list response, for the positions that the
 * assembler has no getter for.
 */
class AdConfigFetcher {
    @Volatile
    private var infos: Map<String, GetAdListV2Response.AdPositionInfo> = emptyMap()

    fun updateConfig(response: GetAdListV2Response) {
        infos = response.adList.orEmpty().filter { it.position != null }.associateBy { it.position }
    }

    fun getAdId(position: AdPosition): AdIdResult = AdIdResult(infos[position.value]?.adUnitIds.orEmpty())

    fun getFreqConfig(position: AdPosition): AdFreqConfig? = infos[position.value]?.freq?.toConfig()
}
