package appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.msdk.api.v2.PAGConfigUserInfoForSegment;
import com.bytedance.msdk.core.InternalContainer;
import com.bytedance.msdk.core.SdkGlobalInfo;
import com.ss.android.common.applog.AppLog;
import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.Locale;

import userid.UserIdUtils;

/**
 * The app facts that the ad networks hosted by the mediation send with a request: the app id and name the mediation
 * was started with, the channel of its user info, the package's version, the user, and the device's ids, region and
 * language.
 */
public final class AppInfo {
    private static volatile String installId;

    private AppInfo() {
    }

    public static String getAppId() {
        return SdkGlobalInfo.get().getAppId();
    }

    public static String getAppName() {
        return SdkGlobalInfo.get().getName();
    }

    public static String getChannel() {
        PAGConfigUserInfoForSegment info = SdkGlobalInfo.get().getGMConfigUserInfoForSegment();
        return info != null ? info.getChannel() : "";
    }

    private static PackageInfo packageInfo() {
        Context context = InternalContainer.getContext();
        try {
            return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : "";
    }

    /** The installed update's version code: the package's own. */
    public static int getUpdateVersionCode() {
        return getVersionCode();
    }

    public static String getUserId() {
        return UserIdUtils.getUserId(InternalContainer.getContext());
    }

    public static String getDeviceId() {
        return DeviceRegisterManager.getDeviceId();
    }

    public static String getInstallId() {
        if (installId == null) {
            AppLog.addDeviceIdListener((deviceId, iid) -> installId = iid);
        }
        return installId;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
