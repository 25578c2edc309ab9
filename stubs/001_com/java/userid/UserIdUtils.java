// Stand-in for the ad-mediation core's user-id lookup: the user id in the segment info the app gave the mediation.
package userid;

import android.content.Context;

import com.bytedance.msdk.api.v2.PAGConfigUserInfoForSegment;
import com.bytedance.msdk.core.SdkGlobalInfo;

public final class UserIdUtils {
    private UserIdUtils() {
    }

    public static String getUserId(Context context) {
        PAGConfigUserInfoForSegment info = SdkGlobalInfo.get().getGMConfigUserInfoForSegment();
        return info != null ? info.getUserId() : null;
    }
}
