// Stand-in for the AAB delivery SDK's holder: the client that AabDeliveryManager.init made (null before).
package aabholder;

import aab.AabDelivery;
import aabdelivery.AabDeliveryManager;

public final class AabDeliveryHolder {
    private AabDeliveryHolder() {
    }

    public static AabDelivery getAabDelivery() {
        return AabDeliveryManager.get();
    }
}
