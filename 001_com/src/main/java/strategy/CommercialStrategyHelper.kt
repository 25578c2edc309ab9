package strategy

import app.commercial.CommercialStrategyManager
import com.fenrivel.novel.rpc.model.CommercialStrategyData

/** The commercial strategy in force, as the manager keeps it. */
object CommercialStrategyHelper {
    fun getStrategy(): CommercialStrategyData? = CommercialStrategyManager.getState().data
}
