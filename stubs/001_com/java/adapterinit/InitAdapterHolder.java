// Stand-in for the ad-mediation core's holder of its network-init helper: there once the SDK is initialized.
package adapterinit;

import com.bytedance.msdk.sdkinit.InitADNHelper;
import com.bytedance.msdk.sdkinit.SdkInitializer;

public final class InitAdapterHolder {
    private InitAdapterHolder() {
    }

    public static InitADNHelper getInitAdapter() {
        return SdkInitializer.isInitialized() ? InitADNHelper.INSTANCE : null;
    }
}
