/*
 * Runs media3 downloads as a foreground service and builds its progress notification, whose
 * language can be changed while the app runs. The static `active` field points at the running
 * instance so that `configureNotificationLanguage` can store a language tag and ask that instance
 * to rebuild its notification. Each rebuild reads the stored tag, localizes the channel name and
 * texts, and attaches an intent that opens the app's launch activity on a downloads URI. That URI
 * carries an order id only when `notificationOrder` finds one shared by every listed download. The
 * download manager itself comes from `JukuOfflineStore`.
 */
package com.brentvatne.exoplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.PlatformScheduler;
import androidx.media3.exoplayer.scheduler.Scheduler;

import com.brentvatne.react.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class JukuOfflineService extends DownloadService {
    /**
     * Used both by the super constructor and by the channel created in getForegroundNotification,
     * so the helper posts to the channel that was created.
     */
    private static final String CHANNEL = "cydetia_downloads";
    private static final String PREFERENCES = "cydetia-offline-notification";
    /**
     * Set in onCreate and cleared in onDestroy only while it still holds this instance, so an
     * older instance being destroyed late cannot clear a newer one.
     */
    @Nullable private static JukuOfflineService active;

    public JukuOfflineService() {
        // Arguments are notification id, update interval of 1000 ms, channel id, channel name
        // resource, and 0 for no channel description.
        super(8301, 1000L, CHANNEL,
            R.string.cydetia_download_channel, 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        active = this;
    }

    @Override
    public void onDestroy() {
        if (active == this) active = null;
        super.onDestroy();
    }

    static void configureNotificationLanguage(Context context, String language) throws Exception {
        // Only these seven tags pass; any other value, including null, throws before anything is
        // stored.
        if (!Arrays.asList("zh", "en", "ko", "ja", "es", "de", "fr").contains(language)) throw new IllegalArgumentException("offline_language_invalid");
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        // commit writes synchronously, so a failed write surfaces here as an IOException instead
        // of being lost.
        if (!preferences.edit().putString("language", language).commit()) throw new IOException("offline_storage_unavailable");
        JukuOfflineService current = active;
        // Makes the service call getForegroundNotification again, which reads the tag that was
        // just stored.
        if (current != null) current.invalidateForegroundNotification();
    }

    private Context notificationContext() {
        String language = getSharedPreferences(PREFERENCES, MODE_PRIVATE).getString("language", "");
        // With no stored tag the service context keeps the device locale; otherwise a copy of the
        // configuration gets the stored locale, so getString resolves, for example, "ko"
        // resources.
        if (language.isEmpty()) return this;
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return createConfigurationContext(configuration);
    }

    @Override
    @NonNull
    protected DownloadManager getDownloadManager() { return JukuOfflineStore.get(this).manager; }

    @Override
    @NonNull
    protected Scheduler getScheduler() { return new PlatformScheduler(this, 8302); }

    // Returns the order id shared by every download in the same scope, or null if they differ.
    @Nullable
    static String notificationOrder(List<Download> downloads) {
        String sharedOrderId = null;
        String sharedScope = null;
        // Example: two downloads whose order ids differ only in letter case and share one scope
        // yield the lowercased id. One malformed id, a differing id or scope, or an empty list
        // yields null.
        for (Download download : downloads) {
            try {
                JSONObject spec = JukuOfflineStore.spec(download.request);
                JSONObject metadata = spec.optJSONObject("assetMetadata");
                String rawOrderId = spec.optBoolean("nativeQueue", false)
                    ? spec.optString("orderId")
                    : (metadata == null ? "" : metadata.optString("orderId"));
                if (!rawOrderId.matches("(?i)[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}")) return null;
                String orderId = rawOrderId.toLowerCase(Locale.ROOT);
                String scope = JukuOfflineStore.scope(spec.optString("origin"), spec.optString("userId"));
                // sharedScope is set together with sharedOrderId, so it is non-null whenever this
                // comparison runs.
                if (sharedOrderId != null && (!sharedOrderId.equals(orderId) || !sharedScope.equals(scope))) return null;
                sharedOrderId = orderId;
                sharedScope = scope;
            } catch (Exception rejected) { return null; }
        }
        return sharedOrderId;
    }

    private PendingIntent openDownloads(List<Download> downloads) {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Returns null when the package has no launchable activity, and the notification is then
        // built without a tap action.
        if (launch == null || launch.getComponent() == null) return null;
        Uri.Builder uri = new Uri.Builder().scheme("juku").authority("downloads");
        String orderId = notificationOrder(downloads);
        if (orderId != null) uri.appendQueryParameter("order", orderId);
        launch.setAction(Intent.ACTION_VIEW).setData(uri.build());
        launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
            | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the data of an existing intent with this request code, so
        // the latest order id is used.
        return PendingIntent.getActivity(this, 8301, launch,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    @NonNull
    protected Notification getForegroundNotification(
        List<Download> downloads, int notMetRequirements) {
        Context context = notificationContext();
        String channel = context.getString(R.string.cydetia_download_channel);
        // Creating the channel on every rebuild renames an existing channel after a language
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(
                CHANNEL, channel, NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent contentIntent = openDownloads(downloads);
        String open = context.getString(R.string.cydetia_download_open);
        Notification notification = new DownloadNotificationHelper(context, CHANNEL)
            .buildProgressNotification(context, android.R.drawable.stat_sys_download,
                contentIntent, open, downloads, notMetRequirements);
        if (contentIntent == null) return notification;
        // Copies the progress notification and adds an open button that uses the same intent.
        return new NotificationCompat.Builder(context, notification)
            .addAction(android.R.drawable.stat_sys_download_done, open, contentIntent).build();
    }

    @Override
    public void onTimeout(int startId, int foregroundServiceType) {
        // Called when the system's foreground time limit is reached: every download is paused and
        // the notification removed before the service stops.
        getDownloadManager().pauseDownloads();
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf(startId);
    }
}
