package routeext

import com.bytedance.router.SmartRoute
import java.io.Serializable

/** Adds a serializable value; a null value adds nothing. */
fun SmartRoute.withSerializable(key: String, value: Serializable?): SmartRoute = withParam(key, value)
