// Stand-in for the AAB delivery SDK's manager: creates the delivery client once.
package aabdelivery;

import aab.AabDelivery;
import android.content.Context;

public final class AabDeliveryManager {
    private static volatile AabDelivery delivery;

    private AabDeliveryManager() {
    }

    public static synchronized void init(Context context) {
        if (delivery == null) delivery = new AabDelivery(context.getApplicationContext());
    }

    public static AabDelivery get() {
        return delivery;
    }
}
