package strategy

import app.commercial.CommercialStrategyManager
import com.fenrivel.novel.rpc.model.CommercialStrategyData
import org.json.JSONObject

/** The extra arguments that go with an ad decision's report. */
typealias CommercialExtraArgs = Map<String, Any?>

/** The commercial strategy in force, as the manager keeps it. */
object CommercialStrategyHelper {
    fun getStrategy(): CommercialStrategyData? = CommercialStrategyManager.getState().data

    fun buildExtraArgs(args: JSONObject): CommercialExtraArgs = args.keys().asSequence().associateWith { args.opt(it) }
}
