package xbridge

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod

/** The Spark container's own bridge methods. */
class SparkBridgeMethod : IDLXBridgeMethod

/** Bridge methods that the host app answers. */
class HostBridgeMethod : IDLXBridgeMethod

/** Bridge methods backed by native device features. */
class NativeBridgeMethod : IDLXBridgeMethod

/** Bridge methods about the app itself. */
class AppBridgeMethod : IDLXBridgeMethod
