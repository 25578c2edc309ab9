/*
 * Shows a short toast of a string resource, using the application context.
 */
package commonutil

import android.widget.Toast
import com.fenrivel.baselib.base.BaseApplication

object ToastUtils {
    fun showToast(resId: Int) {
        Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show()
    }
}
