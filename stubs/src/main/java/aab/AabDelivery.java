// Stand-in for the AAB delivery SDK's client: no feature module is delivered here.
package aab;

import android.content.Context;

public final class AabDelivery {
    public final Context context;

    public AabDelivery(Context context) {
        this.context = context;
    }
}
