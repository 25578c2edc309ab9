/*
 * Declares callbacks for app creation, fragment and context attachment, book info loading,
 * creation, first-frame pre-show, cover drawing, image library setup finishing and scheme
 * navigation. The navigation callback's intent may be null.
 */
package talvetix.lifecycle

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenrivel.novel.rpc.model.ApiBookInfo

interface TalveTixLifecycleListener {

    fun onAppCreated(app: Application)

    fun onFragmentAttached(fragment: Fragment)

    fun onContextAttached(context: Context)

    fun onDramaTapLoaded(bookInfo: ApiBookInfo)

    fun onTalveTixCreated()

    fun onFirstFramePreShow()

    fun onTalveTixCoverDraw()

    fun onFrescoInitFinish()

    fun onSchemeNavigate(url: String, intent: Intent?)

}
