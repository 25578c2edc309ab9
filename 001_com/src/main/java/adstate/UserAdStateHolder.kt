package adstate

import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.userprivilegeapi.IUserPrivilegeFacade
import com.fenrivel.novel.rpc.model.AdShowStatus
import com.fenrivel.novel.ssconfig.settings.NewUserCombineV496Model
import com.fenrivel.novel.ssconfig.settings.v466.NewUserSeriesAdFreeModelV466

/**
 * The user's short-drama state that the ad decisions read: the play time so far, whether the user is new and
 * still in the new user's ad-free hours (counted from the first short drama opened), and the server's ad-show
 * status from the profile.
 */
object UserAdStateHolder {
    private var playStartMs = 0L
    private var playedMs = 0L
    private var firstSeriesMs = 0L
    private var newUserDecided: Boolean? = null

    @Synchronized
    fun onSeriesPlay() {
        if (playStartMs == 0L) playStartMs = System.currentTimeMillis()
    }

    @Synchronized
    fun onSeriesStop() {
        if (playStartMs != 0L) playedMs += System.currentTimeMillis() - playStartMs
        playStartMs = 0L
    }

    @Synchronized
    fun onSeriesActivityCreated() {
        if (firstSeriesMs == 0L) firstSeriesMs = System.currentTimeMillis()
    }

    /** Milliseconds played, the current play included. */
    @Synchronized
    fun getPlayDuration(): Long = playedMs + if (playStartMs != 0L) System.currentTimeMillis() - playStartMs else 0L

    /** Milliseconds since the first short drama was opened. */
    @Synchronized
    fun getWatchedDuration(): Long = if (firstSeriesMs == 0L) 0L else System.currentTimeMillis() - firstSeriesMs

    fun setNewUserDecided(isNewUser: Boolean) {
        newUserDecided = isNewUser
    }

    fun isNewUser(): Boolean = newUserDecided ?: (impl<IUserPrivilegeFacade>()?.isNewUser() == true)

    fun isProtectedPeriod(): Boolean {
        val combine = NewUserCombineV496Model.get()
        val hours = if (combine.isEnabled()) combine.getFreeHours() else NewUserSeriesAdFreeModelV466.get().getFreeHours()
        val watched = getWatchedDuration()
        return firstSeriesMs != 0L && watched < hours * 3_600_000L
    }

    private fun adShowStatus(): AdShowStatus? = impl<IUserPrivilegeFacade>()?.getUserProfile()?.adShowStatus

    /** The server decides the ad-free state when the profile carries an ad-show status. */
    fun isStatusFlowEnabled(): Boolean = adShowStatus() != null

    fun isAdShowAllowed(): Boolean = adShowStatus() == AdShowStatus.Free
}
