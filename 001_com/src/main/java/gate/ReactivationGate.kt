package gate

import com.fenrivel.novel.ssconfig.settings.v544.ReactivationSnackbarSettingsModel

/** Whether the reactivation snackbar may show at all: the settings can turn it off. */
object ReactivationGate {
    fun isBlocked(): Boolean = !ReactivationSnackbarSettingsModel.get().enable
}
